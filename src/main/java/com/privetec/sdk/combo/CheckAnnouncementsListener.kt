/*
 * Callback pair reporting whether new announcements exist, or an InternalError on failure.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

interface CheckAnnouncementsListener {
    fun checkAnnouncements(newAnnouncementsAvailable: Boolean)
    fun checkAnnouncementsFail(error: InternalError)
}
