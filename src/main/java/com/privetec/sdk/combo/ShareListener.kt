/*
 * Callback pair for sharing: no-argument success or an InternalError on failure.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

interface ShareListener {
    fun onShareSuccess()
    fun onShareFail(error: InternalError)
}
