/*
 * Gates Android logging on the sdk_android_log_level parameter and prefixes every tag with
 * DEFAULT_TAG. The level is read into two cached flags when the object is initialized. Info and
 * debug calls check the debug flag, while warn and error calls check the warning flag.
 */
package com.privetec.sdk.core.utils

import android.util.Log
import com.privetec.sdk.combo.parmeters.GlobalParameters

/**
 * 日志工具
 */
object LogUtils {
    const val DEFAULT_TAG = "ComboSDK=> "
    /**
     * 获取当前日志为debug模式
     */
    var debugLogEnable = isLogEnable()
        private set

    /**
     * 是否输出警告和错误日志
     */
    var warnLogEnable = isLogWarnEnable()
        private set

    /**
     * Re-reads the level; without this call a changed parameter has no effect on the cached flags.
     */
    fun updateLogStatus() {
        debugLogEnable = isLogEnable()
        warnLogEnable = isLogWarnEnable()
    }

    private fun isLogEnable(): Boolean {
        return when (sdkLogLevel) {
            "trace", "debug" -> true
            else -> false
        }
    }

    /**
     * A missing level defaults to "warn"; a value in neither list, such as "info", turns off all
     * output.
     */
    private fun isLogWarnEnable(): Boolean {
        return when (sdkLogLevel) {
            "warn", "debug", "error", "fatal", "trace" -> true
            else -> false
        }
    }

    private val sdkLogLevel: String
        get() = GlobalParameters.getStringValue("sdk_android_log_level", "warn")

    /**
     * The lambdas run only when the level allows, so building the message is skipped otherwise.
     */
    fun i(tag: () -> String, msg: () -> String) {
        if (debugLogEnable) {
            Log.i(DEFAULT_TAG + tag(), msg() ?: "null")
        }
    }

    fun i(tag: String, msg: String?) {
        if (debugLogEnable) {
            Log.i(DEFAULT_TAG + tag, msg ?: "null")
        }
    }

    fun d(tag: () -> String, msg: () -> String) {
        if (debugLogEnable) {
            Log.d(DEFAULT_TAG + tag(), msg() ?: "null")
        }
    }

    fun d(tag: String, msg: String?) {
        if (debugLogEnable) {
            Log.d(DEFAULT_TAG + tag, msg ?: "null")
        }
    }

    fun w(tag: () -> String, msg: () -> String) {
        if (warnLogEnable) {
            Log.w(DEFAULT_TAG + tag(), msg() ?: "null")
        }
    }

    fun w(tag: String, msg: String?) {
        if (warnLogEnable) {
            Log.w(DEFAULT_TAG + tag, msg ?: "null")
        }
    }

    fun e(tag: () -> String, msg: () -> String) {
        if (warnLogEnable) {
            Log.e(DEFAULT_TAG + tag(), msg() ?: "null")
        }
    }

    fun e(tag: String, msg: String?) {
        if (warnLogEnable) {
            Log.e(DEFAULT_TAG + tag, msg ?: "null")
        }
    }
}
