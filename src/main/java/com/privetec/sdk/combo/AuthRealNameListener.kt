/*
 * Callback pair for real-name authentication: a token on success, otherwise an error.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

interface AuthRealNameListener {
    fun onAuthRealNameSuccess(identityToken: String)
    fun onAuthRealNameFail(error: InternalError)
}
