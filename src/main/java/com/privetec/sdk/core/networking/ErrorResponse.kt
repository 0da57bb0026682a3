/*
 * Gson model for an error body with error and message fields.
 */
package com.privetec.sdk.core.networking

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName(value = "error")
    var error: String = "",
    @SerializedName(value = "message")
    var message: String = ""
)
