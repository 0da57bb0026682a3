/*
 * Login response body whose user key holds the AccountInfo.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginSuccessResult(
    @SerializedName("user")
    val user: AccountInfo
) : Serializable
