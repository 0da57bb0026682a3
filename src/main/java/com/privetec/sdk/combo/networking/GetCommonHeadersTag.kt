/*
 * Returns the fixed log tag "HttpClient#" each time it is invoked.
 */
package com.privetec.sdk.combo.networking

internal object GetCommonHeadersTag : () -> String {
    override fun invoke(): String {
        return "HttpClient#"
    }
}
