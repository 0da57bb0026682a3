/*
 * Callback pair delivering the logged-in User on success or an InternalError.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError

interface LoginListener {
    fun onLoginSuccess(user: User)
    fun onLoginFail(error: InternalError)
}
