/*
 * Exposes Sentry settings, each read from GlobalParameters on every access so they follow the
 * current parameters; only the environment is fixed, always returning "production".
 */
package com.privetec.sdk.sentry

import com.privetec.sdk.combo.parmeters.GlobalParameters

internal object SentryConfiguration {
    val enabled: Boolean
        get() = GlobalParameters.getBooleanValue(
            "sentry_android_enabled"
        )
    val sentryDsn: String
        get() = GlobalParameters.getStringValue(
            "sentry_android_dsn"
        )
    val debug: Boolean
        get() = GlobalParameters.getBooleanValue(
            "sentry_android_debug_enabled"
        )
    val isSendDefaultPii: Boolean
        get() = GlobalParameters.getBooleanValue(
            "sentry_android_send_default_pii_enabled"
        )
    val environment: String
        get() = "production"
}
