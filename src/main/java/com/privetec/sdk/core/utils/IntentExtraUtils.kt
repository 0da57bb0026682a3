package com.privetec.sdk.core.utils

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * 安全地获取 Intent 中指定名称的字符串 Extra。
 *
 * @param name 要获取的 Extra 的键
 * @return 指定键对应的字符串值，如果不存在则返回默认值
 * @param defaultValue 如果指定的 Extra 不存在或发生异常，则返回该默认值
 */
fun Intent.getSafeStringExtra(name: String, defaultValue: String = ""): String {
    return try {
        // getStringExtra returns null for an absent key, so the elvis supplies defaultValue. An
        // extra stored as null gets it too.
        getStringExtra(name) ?: defaultValue
    } catch (e: Exception) {
        // Any exception while the extras are read is logged and swallowed, so callers cannot tell
        // a failure from a missing key.
        printStackTrace { e }
        defaultValue
    }
}

/**
 * 安全地获取 Intent 中指定名称的布尔值 Extra。
 *
 * @param name 要获取的 Extra 的键
 * @return 指定键对应的布尔值，如果不存在则返回默认值
 * @param defaultValue 如果指定的 Extra 不存在或发生异常，则返回该默认值
 */
fun Intent.getSafeBooleanExtra(name: String, defaultValue: Boolean = false): Boolean {
    return try {
        // A missing key already yields defaultValue here. The catch only covers exceptions raised
        // while reading.
        getBooleanExtra(name, defaultValue)
    } catch (e: Exception) {
        printStackTrace { e }
        defaultValue
    }
}

/**
 * 安全地获取 Intent 中指定名称的整型 Extra。
 *
 * 该方法通过 try-catch 防止因 Extra 不存在或类型不匹配导致的异常，
 * 确保应用程序稳定性。
 *
 * @param name 要获取的 Extra 的键
 * @return 指定键对应的整型值，如果不存在则返回默认值 0
 * @param defaultValue 如果指定的 Extra 不存在或发生异常，则返回该默认值
 */
fun Intent.getSafeIntExtra(name: String, defaultValue: Int = 0): Int {
    return try {
        getIntExtra(name, defaultValue)
    } catch (e: Exception) {
        printStackTrace { e }
        defaultValue
    }
}

/**
 * 安全地获取 Intent 中指定名称的长整型 Extra。
 *
 * @param name 要获取的 Extra 的键
 * @return 指定键对应的长整型值，如果不存在则返回默认值
 * @param defaultValue 如果指定的 Extra 不存在或发生异常，则返回该默认值
 */
fun Intent.getSafeLongExtra(name: String, defaultValue: Long = 0L): Long {
    return try {
        getLongExtra(name, defaultValue)
    } catch (e: Exception) {
        printStackTrace { e }
        defaultValue
    }
}

/**
 * 安全地获取 Intent 中指定名称的浮点型 Extra。
 *
 * 该方法通过 try-catch 机制防止因 Extra 不存在或格式错误导致的异常，
 * 确保应用程序稳定性。
 *
 * @param name 要获取的 Extra 的键
 * @return 指定键对应的浮点型值，如果不存在则返回默认值
 * @param defaultValue 如果指定的 Extra 不存在或发生异常，则返回该默认值
 */
fun Intent.getSafeFloatExtra(name: String, defaultValue: Float = 0f): Float {
    return try {
        getFloatExtra(name, defaultValue)
    } catch (e: Exception) {
        printStackTrace { e }
        defaultValue
    }
}

/**
 * 安全地获取 Intent 中指定名称的 Bundle Extra。
 *
 * @param name 要获取的 Extra 的键
 * @return 指定键对应的 Bundle 值，如果不存在或发生异常则返回 null
 */
fun Intent.getSafeBundleExtra(name: String): Bundle? {
    return try {
        getBundleExtra(name)
    } catch (e: Exception) {
        printStackTrace { e }
        null
    }
}

/**
 * 安全地从 Intent 中获取 Serializable 类型的 Extra。
 *
 * 该方法通过 `try-catch` 捕获可能的异常，
 * 避免因 Extra 不存在或类型不匹配导致的崩溃。
 *
 * @param name 要获取的 Extra 的键名
 * @return 返回 Serializable 对象，如果不存在或发生异常则返回 null
 */
fun Intent.getSafeSerializableExtra(name: String): Serializable? {
    return try {
        // Returns whatever Serializable is stored. Callers must cast and check the type
        // themselves.
        getSerializableExtra(name)
    } catch (e: Exception) {
        printStackTrace { e }
        null
    }
}

/**
 * 安全地获取 Intent 中指定名称的 Parcelable Extra。
 *
 * @param name 要获取的 Extra 的键
 * @return 指定键对应的 Parcelable 值，如果不存在或发生异常则返回 null
 */
fun <T : Parcelable> Intent.getSafeParcelableExtra(name: String): T? {
    return try {
        // T is erased, so an extra of another Parcelable type is not rejected here. A
        // ClassCastException would surface where the caller uses the result.
        getParcelableExtra<T>(name)
    } catch (e: Exception) {
        printStackTrace { e }
        null
    }
}
