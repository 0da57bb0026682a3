/*
 * Gson request and response bodies for payer activation, mapping camelCase properties to the
 * snake_case JSON keys.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

internal class ActivatePayer {
    data class Request(
        @SerializedName("ticket")
        val ticket: String = "",
        @SerializedName("activation_key")
        val activationKey: String = "",
    )

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps "" and 0
     * for missing keys.
     */
    data class Response(
        @SerializedName("identity_token")
        val identityToken: String = "",
        @SerializedName("expires_at")
        val expiresAt: Int = 0,
    )
}
