@file:JvmName("LogUtilsKt")

package com.privetec.sdk.core.utils

/**
 * The throwable is built only when warn logging is on; null prints nothing.
 */
fun printStackTrace(e: () -> Throwable?) {
    if (LogUtils.warnLogEnable) {
        e()?.printStackTrace()
    }
}
