/*
 * Response body holding a download URL, which is null when download_url is absent.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

internal class DownloadUrl {
    data class Response(
        @SerializedName("download_url")
        val downloadUrl: String? = null,
    )
}
