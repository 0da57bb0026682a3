/*
 * Contract for an identity provider. setup receives the activity and game id, login starts
 * sign-in, and signInCompletion receives the outcome with a credential and an optional error. The
 * default bodies only log, except logout, which also calls Bus.logoutSuccess().
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.utils.logoutSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils

interface IIdP {
    /**
     * 提供 SDK 版本号
     */
    val version: String

    /**
     * sdk service 初始化后回调
     */
    fun setup(activity: Activity, idPParameters: IdPParameters) {}

    /**
     * 登录
     */
    fun login(activity: Activity)

    /**
     * 登出
     */
    fun logout(activity: Activity) {
        LogUtils.d({ "Idp" }, { "logout onSuccess" })
        // An implementation that overrides logout skips this call unless it makes the call itself.
        Bus.logoutSuccess()
    }

    /**
     * 登录完成回调
     */
    fun signInCompletion(
        isSucceed: Boolean,
        credential: Credential,
        error: InternalError? = null
    ) {
        LogUtils.i({ "Idp" }, { "signInCompletion credential = $credential error = $error" })
    }
}
