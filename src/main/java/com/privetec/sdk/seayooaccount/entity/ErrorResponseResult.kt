/*
 * Error body parsed from JSON, holding an error value and its message.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ErrorResponseResult(
    @SerializedName("error")
    val error: String,
    @SerializedName("message")
    val message: String
) : Serializable
