/*
 * Holds the action string constants used for captcha requests.
 */
package com.privetec.sdk.seayooaccount.support

object CaptchaAction {

    /**
     * 创建一个用于 login-with-otp 的短信认证码
     */
    const val CREATE_LOGIN_OTP = "create-login-otp"

}
