/*
 * Boolean checks of the running Android API level, comparing Build.VERSION.SDK_INT with version
 * codes from M up to TIRAMISU. The greaterEqual and numbered functions in each pair test the same
 * threshold: M is 23, N 24, O 26, P 28, Q 29 and R 30. The equal functions match a single level
 * only. The results hold for the whole process, since SDK_INT does not change.
 */
package com.privetec.sdk.core.utils

import android.os.Build

object PlatformUtils {

    fun greaterEqualM(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    fun is23OrHigher(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    fun greaterEqualN(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    fun is24OrHigher(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    fun greaterEqualO(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    fun is26OrHigher(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    fun greaterEqualP(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    fun is28OrHigher(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    fun greaterEqualQ(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    fun is29OrHigher(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * True only on API 29; unlike greaterEqualQ it turns false on 30 and above.
     */
    fun equalQ(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
    }

    fun greaterEqualR(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    fun is30OrHigher(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    /**
     * True only on API 30.
     */
    fun equalR(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.R
    }

    /**
     * S is API 31 and has no numbered twin.
     */
    fun greaterEqualS(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    fun equalS(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.S
    }

    /**
     * TIRAMISU is API 33 and has no numbered twin.
     */
    fun greaterEqualTiramisu(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    fun equalTiramisu(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU
    }
}
