/*
 * Supplies fallback agreement and privacy links for when GlobalParameters lacks them, and reads
 * the hide-close-button flag, which defaults to false.
 */
package com.privetec.sdk.seayooaccount.utils

import com.privetec.sdk.combo.parmeters.GlobalParameters

const val DEFAULT_AGREEMENT_URL_VALUE = "https://account.sdkvendor.example/agreement.html"
const val DEFAULT_PRIVACY_URL_VALUE = "https://account.sdkvendor.example/privacy.html"

internal fun isHideCloseButton(): Boolean {
    return GlobalParameters.getBooleanValue(ConfigKey.PRIVETEC_ACCOUNT_HIDE_CLOSE_BUTTON, false)
}
