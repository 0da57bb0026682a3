/*
 * Holds the user record that Gson parses from the login result, mapping snake_case JSON keys to
 * fields; every field has a default, so a missing key gives an empty string or false.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AccountInfo(
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("token")
    var token: String = "",
    @SerializedName("mobile")
    val mobile: String = "",
    @SerializedName("real_name")
    val realName: String = "",
    @SerializedName("identity_card")
    val identityCard: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("has_password")
    val hasPassword: Boolean = false,
    @SerializedName("status")
    val status: String = ""
) : Serializable
