/*
 * Options for opening announcements; level, width and height accept null but default to zero.
 */
package com.privetec.sdk.api.model.options

data class OpenAnnouncementsOptions(
    val profile: String? = null,
    val level: Int? = 0,
    val width: Int? = 0,
    val height: Int? = 0,
)
