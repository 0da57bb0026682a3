/*
 * Captcha details parsed from JSON; provider and config are nullable and default to empty, while
 * captchaId has no default.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CreateCaptchaResult(
    @SerializedName("captcha_id")
    val captchaId : String,
    @SerializedName("captcha_provider")
    val captchaProvider : String? = "",
    @SerializedName("captcha_config")
    val captchaConfig : String? = ""
) : Serializable
