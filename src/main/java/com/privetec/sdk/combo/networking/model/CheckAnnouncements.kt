/*
 * Response body for the announcement check. A missing key reads as false through the constructor
 * default.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

internal class CheckAnnouncements {
    data class Response(
        @SerializedName("new_announcements_available")
        val newAnnouncementsAvailable: Boolean = false,
    )
}
