/*
 * Request and response bodies for real-name authentication. The request sends an identity token,
 * name and identity card number, plus a flag saying whether they are encrypted. The response
 * returns an identity token with its expiry.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

internal class AuthRealNameApp {
    data class Request(
        @SerializedName("identity_token")
        val identityToken: String = "",
        @SerializedName("real_name")
        val realName: String = "",
        @SerializedName("identity_card")
        val identityCard: String = "",
        @SerializedName("encrypted")
        val encrypted: Boolean = false,
    )

    /**
     * Same shape as ActivatePayer.Response: an identity token plus expires_at.
     */
    data class Response(
        @SerializedName("identity_token")
        val identityToken: String = "",
        @SerializedName("expires_at")
        val expiresAt: Int = 0,
    )
}
