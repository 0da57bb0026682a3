/*
 * Builds a one-line log message from a Retrofit response, giving whether it succeeded, its HTTP
 * code and its status message.
 */
package com.privetec.sdk.combo.networking

import okhttp3.ResponseBody
import retrofit2.Response

internal class ResponseStatusMessage(private val response: Response<ResponseBody>) :
    () -> String {
    override fun invoke(): String {
        // Only the status fields are read, so the body is never touched. The text is built again
        // on each invoke.
        return "response isSuccessful: ${response.isSuccessful}, http-code: ${response.code()}, " +
                "message: ${response.message()} ."
    }
}
