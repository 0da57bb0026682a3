/*
 * Data class holding the identity token string as its only property.
 */
package com.privetec.sdk.api.model.result

data class AuthRealNameResult(
    val identityToken: String,
)
