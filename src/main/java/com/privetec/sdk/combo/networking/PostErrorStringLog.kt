/*
 * Builds a log line that puts "post-errorString: " before the given error string.
 */
package com.privetec.sdk.combo.networking

internal class PostErrorStringLog(private val errorString: String) : () -> String {
    override fun invoke(): String {
        return "post-errorString: $errorString"
    }
}
