/*
 * Builds a log line that puts "post-jsonData: " before the given JSON text.
 */
package com.privetec.sdk.combo.networking

internal class PostJsonDataLog(private val jsonData: String) : () -> String {
    override fun invoke(): String {
        return "post-jsonData: $jsonData"
    }
}
