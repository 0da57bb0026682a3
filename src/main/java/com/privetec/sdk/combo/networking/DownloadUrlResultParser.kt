/*
 * Reads the download URL from a JSON response body and falls back to an empty string when parsing
 * fails or the URL is null.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.privetec.sdk.combo.networking.model.DownloadUrl
import com.privetec.sdk.core.utils.jsonErrorLog
import com.privetec.sdk.core.utils.jsonParseErrorLog
import com.privetec.sdk.core.utils.printStackTrace

internal object DownloadUrlResultParser : (String) -> String {
    override fun invoke(it: String): String {
        return (try {
            // Each call builds a new Gson and reads the body as the type from
            // DownloadUrlResponseType.
            Gson().fromJson(
                it,
                DownloadUrlResponseType().type
            )
        } catch (e: JsonParseException) {
            // Both catch branches log the error and yield null, which the nullable cast and safe
            // call turn into the empty string.
            printStackTrace(jsonParseErrorLog(e))
            null
        } catch (e: Exception) {
            printStackTrace(jsonErrorLog(e))
            null
        } as DownloadUrl.Response?)?.downloadUrl ?: ""
    }
}
