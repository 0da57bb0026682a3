/*
 * Builds the header text "Accept-Language:" followed by the given language, with no space between
 * them.
 */
package com.privetec.sdk.combo.networking

internal class AcceptLanguageHeader(private val lang: String) : () -> String {
    override fun invoke(): String {
        return "Accept-Language:$lang"
    }
}
