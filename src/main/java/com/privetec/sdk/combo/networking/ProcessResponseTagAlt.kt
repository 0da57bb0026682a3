/*
 * Returns the same fixed log tag, "HttpClient#", each time it is invoked.
 */
package com.privetec.sdk.combo.networking

internal object ProcessResponseTagAlt : () -> String {
    override fun invoke(): String {
        return "HttpClient#"
    }
}
