package com.privetec.sdk.seayooaccount.network

import com.privetec.sdk.seayooaccount.entity.CreateCaptchaResult
import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.Credential
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult

/**
 * Stateless: every call builds a fresh body and reports its outcome only through the callback,
 * never through a return value.
 */
object AccountClient {

    /**
     * 发起生成登录验证码请求。
     *
     * @param mobile 手机号码
     * @param captchaId 图形验证码 ID
     * @param captchaResult 图形验证码验证结果
     * @param callback 处理结果回调
     */
    suspend fun createLoginOtp(
        mobile: String,
        captchaId: String,
        captchaResult: String?,
        callback: IResponseResultCallBack<CreateLoginOtpSuccessResult>
    ) {
        // buildMap lets the optional key be added conditionally; the map is read-only once built.
        val req = buildMap {
            put("mobile", mobile)
            put("captcha_id", captchaId)
            // The profile is fixed, so callers cannot pick another one.
            put("profile", "default")
            // The key is left out entirely when there is no captcha result, so the request then
            // carries only mobile, captcha id and profile instead of a null value.
            if (captchaResult != null) {
                put("captcha_result", captchaResult)
            }
        }
        val url = RequestUrl.getURL(RequestUrl.CREATE_LOGIN_OTP)
        HttpProxy.post(url, req, callback)
    }

    /**
     * 发起短信验证码登录请求。
     *
     * @param mobile 手机号码
     * @param otp 验证码
     * @param action 登录触发动作
     * @param callback 处理结果回调
     */
    suspend fun loginWithOtp(
        mobile: String,
        otp: String,
        action: String,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        val req = mapOf(
            "mobile" to mobile,
            "otp" to otp,
            "action" to action
        )
        val url = RequestUrl.getURL(RequestUrl.LOGIN_WITH_OTP)
        HttpProxy.post(url, req, callback)
    }

    /**
     * 发起 NVS 平台登录请求。
     *
     * @param provider NVS 注册 Provider
     * @param credential 用户凭证
     * @param callback 处理结果回调
     */
    suspend fun loginWithNvs(
        provider: String,
        credential: Credential,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        // Unlike the other bodies, this map holds a String and a Credential object, so its value
        // type is Any.
        val req = mapOf(
            "provider" to provider,
            "credential" to credential
        )
        val url = RequestUrl.getURL(RequestUrl.LOGIN_WITH_NVS)
        HttpProxy.post(url, req, callback)
    }

    /**
     * 发起创建图形验证码请求。
     *
     * @param account 账号
     * @param action 图形验证码触发动作
     * @param callback 处理结果回调
     */
    suspend fun createCaptcha(
        account: String,
        action: String,
        callback: IResponseResultCallBack<CreateCaptchaResult>
    ) {
        val req = mapOf(
            "account" to account,
            "action" to action
        )
        val url = RequestUrl.getURL(RequestUrl.CREATE_CAPTCHA)
        HttpProxy.post(url, req, callback)
    }

    /**
     * 发起 SDK Login Token 验证请求。
     *
     * @param userId 平台用户 ID
     * @param token 用户 Token
     * @param callback 处理结果回调
     */
    suspend fun verifyLoginToken(
        userId: String,
        token: String,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        val req = mapOf(
            "user_id" to userId,
            "token" to token
        )
        val url = RequestUrl.getURL(RequestUrl.VERIFY_LOGIN_TOKEN)
        HttpProxy.post(url, req, callback)
    }

}
