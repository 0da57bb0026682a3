/*
 * Turns account outcomes into bus events: a successful login is reduced to a PrivetecCredential of
 * user id, token and mobile and posted with Bus.loginSuccess, while cancel and logout are
 * forwarded without data.
 */
package com.privetec.sdk.seayooaccount

import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.combo.utils.loginCancel
import com.privetec.sdk.combo.utils.loginSuccess
import com.privetec.sdk.combo.utils.logoutSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult

internal class PrivetecListener : AccountNotifyListener {
    override fun onLoginSuccess(result: LoginSuccessResult) {
        val credential = PrivetecCredential(
            result.user.userId,
            result.user.token,
            result.user.mobile
        )

        Bus.loginSuccess(credential)
    }

    override fun onLoginCancel() {
        Bus.loginCancel()
    }

    override fun onLogoutSuccess() {
        Bus.logoutSuccess()
    }
}
