package com.privetec.sdk.core.utils

import android.content.Context

/**
 * withISO3 defaults to false and is passed to DeviceUtils.getCountryCode unchanged.
 */
fun Context.getCountryCode(withISO3: Boolean = false) =
    DeviceUtils.getCountryCode(this, withISO3)
