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

/** The JSON error, for printStackTrace. */
fun jsonErrorLog(e: Throwable): () -> Throwable? = { e }

/** The JSON parse error, for printStackTrace. */
fun jsonParseErrorLog(e: Throwable): () -> Throwable? = { e }
