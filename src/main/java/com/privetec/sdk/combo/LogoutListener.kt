/*
 * Callback pair reporting logout with a comboId string or an InternalError.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

interface LogoutListener {
    fun onLogout(comboId: String)
    fun onLogoutFail(error: InternalError)
}
