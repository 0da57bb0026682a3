/*
 * Holds optional last time and last level values for announcements.
 */
package com.privetec.sdk.combo.model.anns

data class AnnouncementsProfile(
    val lastTime: Int? = null,
    val lastLevel: Int? = null
)
