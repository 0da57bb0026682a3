/*
 * Gson model of a user account read from snake_case JSON, with external identity, identity token
 * and expiry, real-name and activation flags with their tickets, and push aliases and tags; the
 * token, expiry and fangchenmi TTL are mutable.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

/**
 * Not every parameter has a default, so there is no no-arg constructor; Gson then allocates
 * without running the constructor, so defaults may not apply to missing JSON keys.
 */
data class User(
    @SerializedName("combo_id")
    val comboId: String = "",
    @SerializedName("idp")
    val idp: String = "",
    @SerializedName("external_id")
    val externalId: String,
    @SerializedName("external_name")
    val externalName: String,
    @SerializedName("identity_token")
    var identityToken: String,
    @SerializedName("expires_at")
    var expiresAt: String,
    @SerializedName("real_name_required")
    val realNameRequired: Boolean,
    @SerializedName("real_name_ticket")
    val realNameTicket: String,
    @SerializedName("activation_required")
    val activationRequired: Boolean,
    @SerializedName("activation_ticket")
    val activationTicket: String,
    @SerializedName("fangchenmi_ttl")
    var fangchenmiTtl: Int? = null,
    @SerializedName("is_new_user")
    val isNewUser: Boolean = false,
    @SerializedName("upush_aliases")
    val upushAliases: Map<String, String> = emptyMap(),
    @SerializedName("upush_tags")
    val upushTags: Array<String> = emptyArray()
)
