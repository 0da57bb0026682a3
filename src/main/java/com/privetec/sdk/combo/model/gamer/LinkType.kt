/*
 * Link kinds, each paired with the lowercase string that fromString matches exactly.
 */
package com.privetec.sdk.combo.model.gamer

public enum class LinkType(public val value: String) {
    EVENT("event"),
    WJX("wjx"),
    WEIXIN("weixin");

    public companion object {
        public fun fromString(value: String): LinkType {return toLinkType(value)}
        private fun toLinkType(value: String): LinkType {
            // Only an exact "weixin" or "event" matches; any other string, such as "Event", yields
            // WJX.
            return if (value == WEIXIN.value)
                WEIXIN
            else if(value == EVENT.value)
                EVENT
            else
                WJX
        }
    }
}
