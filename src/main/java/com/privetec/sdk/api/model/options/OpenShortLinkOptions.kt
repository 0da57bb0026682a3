/*
 * Requires a short link; the game data map defaults to empty.
 */
package com.privetec.sdk.api.model.options

data class OpenShortLinkOptions(
    val shortLink: String,
    val gameData: Map<String, String> = emptyMap(),
)
