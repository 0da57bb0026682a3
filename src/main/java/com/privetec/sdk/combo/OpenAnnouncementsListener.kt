/*
 * Callback pair for opening announcements: no-argument success or an InternalError.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

interface OpenAnnouncementsListener {
    fun openAnnouncements()
    fun openAnnouncementsFail(error: InternalError)
}
