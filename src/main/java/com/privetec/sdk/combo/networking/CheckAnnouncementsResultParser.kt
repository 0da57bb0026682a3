/*
 * Reads an announcement check response with Gson and reduces it to a CheckAnnouncementsResult that
 * holds only whether new announcements are available.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.privetec.sdk.combo.model.anns.CheckAnnouncementsResult
import com.privetec.sdk.combo.networking.model.CheckAnnouncements
import com.privetec.sdk.core.utils.jsonErrorLog
import com.privetec.sdk.core.utils.jsonParseErrorLog
import com.privetec.sdk.core.utils.printStackTrace

internal object CheckAnnouncementsResultParser : (String) -> CheckAnnouncementsResult {
    override fun invoke(it: String): CheckAnnouncementsResult {
        val response = (try {
            // The body is read as CheckAnnouncements.Response, the type taken from
            // CheckAnnouncementsResponseType.
            Gson().fromJson(it, CheckAnnouncementsResponseType().type)
        } catch (e: JsonParseException) {
            // Parse errors and other exceptions are logged in separate branches, and each branch
            // yields null.
            printStackTrace(jsonParseErrorLog(e))
            null
        } catch (e: Exception) {
            printStackTrace(jsonErrorLog(e))
            null
        }) as CheckAnnouncements.Response
        // Only newAnnouncementsAvailable is passed on to the result.
        return CheckAnnouncementsResult(response.newAnnouncementsAvailable)
    }
}
