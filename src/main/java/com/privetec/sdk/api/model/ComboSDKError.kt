/*
 * Error value holding a code plus user and developer messages; toString joins all three into one
 * labelled line.
 */
package com.privetec.sdk.api.model

class ComboSDKError(
    val error: String,
    val userMessage: String,
    val developerMessage: String,
) {

    override fun toString(): String {
        val code = "code = $error, "
        val message = "message = '$userMessage' "
        val detailMessage = "detailMessage =  '$developerMessage' "
        return "ComboSDKError: $code$message$detailMessage"
    }
}
