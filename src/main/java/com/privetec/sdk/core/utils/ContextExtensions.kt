/*
 * Resolves a string resource and returns "" instead of throwing when the lookup fails; the
 * top-level form uses ApplicationContextProvider.autoContext.
 */
package com.privetec.sdk.core.utils

import android.content.Context

fun Context.getStringById(stringId: Int): String {
    return try {
        getString(stringId)
    } catch (e: Exception) {
        printStackTrace { e }
        ""
    }
}

fun getStringById(stringId: Int): String {
    return try {
        ApplicationContextProvider.autoContext!!.getString(stringId)
    } catch (e: Exception) {
        printStackTrace { e }
        ""
    }
}
