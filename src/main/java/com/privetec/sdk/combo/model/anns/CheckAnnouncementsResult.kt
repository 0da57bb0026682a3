/*
 * Flag read from the new_announcements_available field, false by default.
 */
package com.privetec.sdk.combo.model.anns

import com.google.gson.annotations.SerializedName

data class CheckAnnouncementsResult(
    @SerializedName("new_announcements_available")
    val newAnnouncementsAvailable: Boolean = false
)
