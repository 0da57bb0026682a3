/*
 * Ways to open a link, each paired with the lowercase string that fromString matches.
 */
package com.privetec.sdk.combo.model.gamer

public enum class OpenWith(public val value: String) {
    Browser("browser"),
    Webview("webview");

    public companion object {
        public fun fromString(value: String): OpenWith {return toOpenWith(value)}
        private fun toOpenWith(value: String): OpenWith  {
            // Only an exact "browser" gives Browser; "webview" and every other string, such as
            // "Browser", give Webview.
            return if (value == Browser.value)
                Browser
            else if(value == Webview.value)
                Webview
            else
                Webview
        }

    }
}
