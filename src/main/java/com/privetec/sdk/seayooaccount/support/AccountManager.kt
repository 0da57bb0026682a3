/*
 * Wraps each account request in a coroutine launched on a fresh Main-dispatcher scope, so every
 * public method returns at once and results arrive only through the supplied callback. The scopes
 * are not kept anywhere, so a launched request cannot be cancelled from here. None of the login
 * methods stores anything itself. To remember a login, a caller passes the LoginSuccessResult to
 * saveHistoryAccountData, which writes a HistoryAccount on the IO dispatcher.
 */
package com.privetec.sdk.seayooaccount.support

import com.privetec.sdk.core.utils.DataStoreUtil
import com.privetec.sdk.seayooaccount.entity.CreateCaptchaResult
import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.Credential
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.AccountClient
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AccountManager {

    /**
     * 通过 UserId 和 Token 登录 (自动登录)
     */
    fun autoLogin(
        userId: String,
        token: String,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        // Each call gets its own new scope, so two quick autoLogin calls run as two independent
        // requests, and nothing here merges or orders them.
        CoroutineScope(Dispatchers.Main).launch {
            AccountClient.verifyLoginToken(
                userId = userId,
                token = token,
                callback = callback
            )
        }
    }

    /**
     * 创建图片验证码
     */
    fun createCaptcha(
        account: String,
        action: String,
        callback: IResponseResultCallBack<CreateCaptchaResult>
    ) {
        // The arguments are passed by position, so their order must match the parameter order of
        // AccountClient.createCaptcha.
        CoroutineScope(Dispatchers.Main).launch {
            AccountClient.createCaptcha(
                account,
                action,
                callback
            )
        }
    }

    /**
     * 发送登录短信
     */
    fun createLoginOtp(
        mobile: String,
        captchaId: String,
        captchaResult: String?,
        callback: IResponseResultCallBack<CreateLoginOtpSuccessResult>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // captchaResult may be null and is passed on unchanged.
            AccountClient.createLoginOtp(
                mobile = mobile,
                captchaId = captchaId,
                captchaResult = captchaResult,
                callback = callback
            )
        }
    }

    /**
     * 通过短信登录
     */
    fun loginWithOtp(
        mobile: String,
        otp: String,
        action: String,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // action is forwarded as given, and nothing here checks it against the constants in
            // CaptchaAction.
            AccountClient.loginWithOtp(
                mobile = mobile,
                otp = otp,
                action = action,
                callback = callback
            )
        }
    }

    /**
     * 通过第三方平台登录
     */
    fun loginWithNvs(
        provider: String,
        credential: Credential,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // provider and credential are forwarded without any check in this method.
            AccountClient.loginWithNvs(
                provider = provider,
                credential = credential,
                callback = callback
            )
        }
    }


    /**
     * 保存登录成功缓存的本地
     */
    fun saveHistoryAccountData(
        result: LoginSuccessResult
    ) {
        // Runs on the IO dispatcher and returns before the write finishes, so a read of the saved
        // account straight after this call may still see the earlier value.
        CoroutineScope(Dispatchers.IO).launch {
            // lastLoginTime is the save moment in epoch milliseconds, not the login time.
            val historyUserInfo = HistoryAccount(
                userId = result.user.userId,
                mobile = result.user.mobile,
                token = result.user.token,
                lastLoginTime = System.currentTimeMillis()
            )
            // The saved record holds the session token from result.user together with userId and
            // mobile.
            DataStoreUtil.saveLastPrivetecAccount(historyUserInfo)
        }
    }

}
