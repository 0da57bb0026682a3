/*
 * Turns a numeric endpoint key into a full URL by joining the configured API host with a fixed
 * path.
 */
package com.privetec.sdk.seayooaccount.network

import androidx.annotation.IntRange
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.seayooaccount.utils.ConfigKey

internal object RequestUrl {
    const val CREATE_LOGIN_OTP = 0
    const val LOGIN_WITH_OTP = 1
    const val VERIFY_LOGIN_TOKEN = 2
    const val AUTH_REAL_NAME = 3
    const val LOGIN_WITH_PASSWORD = 4
    const val CREATE_DEVICE_GRANT_OTP = 5
    const val GRANT_DEVICE_WITH_OTP = 6
    const val LOGIN_WITH_NVS = 7
    const val CREATE_CAPTCHA = 8

    /**
     * The init block fills it once, with one path for each key constant from 0 through 8.
     */
    private val serverUrl: HashMap<Int, String> = HashMap()

    /**
     * A key outside 0..8 has no entry, so the !! throws; the annotation is only a lint hint. For
     * example, LOGIN_WITH_OTP gives the host plus /v1/login-with-otp.
     */
    fun getURL(@IntRange(from = 0, to = 8) key: Int): String {
        return hostUrl(serverUrl[key]!!)
    }

    init {
        serverUrl[CREATE_LOGIN_OTP] = "/v1/create-login-otp"
        serverUrl[LOGIN_WITH_OTP] = "/v1/login-with-otp"
        serverUrl[VERIFY_LOGIN_TOKEN] = "/v1/verify-login-token"
        serverUrl[AUTH_REAL_NAME] = "/v1/auth-real-name"
        serverUrl[LOGIN_WITH_PASSWORD] = "/v1/login-with-password"
        serverUrl[CREATE_DEVICE_GRANT_OTP] = "/v1/create-device-grant-otp"
        serverUrl[GRANT_DEVICE_WITH_OTP] = "/v1/grant-device-with-otp"
        serverUrl[LOGIN_WITH_NVS] = "/v1/login-with-nvs"
        serverUrl[CREATE_CAPTCHA] = "/v1/create-captcha"

    }

    /**
     * Read from GlobalParameters on each call, so a changed endpoint applies to the next URL; the
     * default is used when none is set.
     */
    private val hostDomainUrl: String
        get() = GlobalParameters.getStringValue(
            ConfigKey.PRIVETEC_ACCOUNT_GAME_API_ENDPOINT,
            DEFAULT_GAME_API_ENDPOINT_VALUE
        )

    private fun hostUrl(path: String): String {
        return hostDomainUrl + path
    }
    private const val DEFAULT_GAME_API_ENDPOINT_VALUE = "https://game-api.example"
}
