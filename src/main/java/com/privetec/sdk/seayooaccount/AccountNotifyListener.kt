package com.privetec.sdk.seayooaccount

import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult

/**
 * Receives login and logout outcomes; PrivetecListener forwards each to the bus.
 */
internal interface AccountNotifyListener {
    fun onLoginCancel()

    /**
     * 登录成功
     * @param result 返回登录结果
     */
    fun onLoginSuccess(result: LoginSuccessResult)

    fun onLogoutSuccess()
}
