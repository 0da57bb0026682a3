/*
 * Result of creating a login one-time code; action defaults to login.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CreateLoginOtpSuccessResult(
    @SerializedName("action")
    val action : String = "login"
) : Serializable
