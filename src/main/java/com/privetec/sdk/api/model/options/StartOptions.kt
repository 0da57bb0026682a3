/*
 * Holds the game id, publishable key and endpoint, all non-null strings.
 */
package com.privetec.sdk.api.model.options

import androidx.annotation.Keep

@Keep
data class StartOptions(
        val gameId: String,
        val publishableKey: String,
        val endpoint: String,
)
