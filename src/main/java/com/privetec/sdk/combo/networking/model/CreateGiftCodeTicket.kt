/*
 * Request and response bodies for creating a gift-code ticket for one role on one server.
 */
package com.privetec.sdk.combo.networking.model

import com.google.errorprone.annotations.Keep
import com.google.gson.annotations.SerializedName

internal class CreateGiftCodeTicket {
    /**
     * Only roleName is optional; the identity token, server id and role id must always be
     * supplied.
     */
    data class Request(
        @SerializedName("identity_token")
        val identityToken: String,
        @SerializedName("server_id")
        val serverId: Int,
        @SerializedName("role_id")
        val roleId: String,
        @SerializedName("role_name")
        val roleName: String? = null,
    )

    /**
     * The ticket is nullable and mutable, and stays null when the JSON omits it.
     */
    @Keep
    data class Response(
        @SerializedName("ticket")
        var ticket: String? = null,
    )
}
