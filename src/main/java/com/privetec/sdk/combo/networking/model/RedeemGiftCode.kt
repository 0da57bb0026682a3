/*
 * Defines the JSON body sent to redeem a gift code, plus a response type with no fields.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

class RedeemGiftCode {
    /**
     * Only roleName may be null; default Gson settings drop null fields from the output.
     */
    data class Request(
        @SerializedName("identity_token")
        val identityToken: String,
        @SerializedName("gift_code")
        val giftCode: String,
        @SerializedName("server_id")
        val serverId: Int,
        @SerializedName("role_id")
        val roleId: String,
        @SerializedName("role_name")
        val roleName: String? = null,
    )

    class Response
}
