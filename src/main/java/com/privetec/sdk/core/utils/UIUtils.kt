/*
 * Click debouncing that shares one timestamp across all callers.
 */
package com.privetec.sdk.core.utils

object UIUtils {
    private var lastClickTime: Long = 0L
    fun isQuickDoubleClick(timeIntervalLimit: Long = 500L): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeInterval = currentTime - lastClickTime
        // A rejected tap leaves the timestamp unchanged: with a 500 ms limit, taps at 0, 300 and
        // 600 ms give false, true, false.
        return if (1L <= timeInterval && timeInterval <= timeIntervalLimit) true else {
            lastClickTime = currentTime
            false
        }
    }
}
