/*
 * Holds a signed-in identity; every field defaults to an empty string.
 */
package com.privetec.sdk.api.model

data class LoginInfo(
    val comboId: String = "",
    val identityToken: String = "",
    val idp: String = "",
)
