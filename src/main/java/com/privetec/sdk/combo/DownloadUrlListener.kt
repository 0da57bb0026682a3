/*
 * Callback pair delivering a download URL string or an InternalError.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

interface DownloadUrlListener {
    fun onDownloadUrl(downloadUrl: String)
    fun onDownloadUrlFail(error: InternalError)
}
