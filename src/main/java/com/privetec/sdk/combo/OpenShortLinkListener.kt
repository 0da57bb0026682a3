/*
 * Callback pair for opening a short link: no-argument success or an error.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

interface OpenShortLinkListener {
    fun onOpenShortLink()
    fun onOpenShortLinkFail(error: InternalError)
}
