/*
 * Options for checking announcements; profile defaults to null and level to zero.
 */
package com.privetec.sdk.api.model.options

data class CheckAnnouncementsOptions(
    val profile: String? = null,
    val level: Int = 0,
)
