/*
 * Names the keys under which account settings are looked up in GlobalParameters. The shown code
 * reads only the agreement URL, privacy URL and hide-close-button keys.
 */
package com.privetec.sdk.seayooaccount.utils

object ConfigKey {
    const val PRIVETEC_ACCOUNT_WEBSITE_URL = "privetec_account_website_url"
    const val PRIVETEC_ACCOUNT_AGREEMENT_URL = "privetec_account_agreement_url"
    const val PRIVETEC_ACCOUNT_PRIVACY_URL = "privetec_account_privacy_url"
    const val PRIVETEC_ACCOUNT_HIDE_CLOSE_BUTTON = "privetec_account_hide_close_button"
    const val PRIVETEC_ACCOUNT_NVS_APP_ID = "privetec_account_nvs_app_id"
    const val PRIVETEC_ACCOUNT_NVS_PROVIDER = "privetec_account_nvs_provider"
    const val PRIVETEC_ACCOUNT_NVS_ENABLED = "privetec_account_nvs_enabled"
    const val PRIVETEC_ACCOUNT_GAME_API_ENDPOINT = "privetec_account_game_api_endpoint"
}
