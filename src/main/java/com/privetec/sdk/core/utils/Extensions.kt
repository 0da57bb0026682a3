/*
 * General extensions: typed DataStoreUtil accessors for the last account and the recent-login
 * flag, null-tolerant conversions, map parameter building, a JSON request body, URL encoding, a
 * guarded dialog show, and FileProvider URIs for local files.
 */
package com.privetec.sdk.core.utils

import android.app.Dialog
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.net.URLEncoder

/**
 * These are the DataStoreUtil keys read and written by the accessors below. Changing a key orphans
 * values already stored under it.
 */
const val LAST_ACCOUNT = "com.privetec.last_account"
const val IS_RECENT_LOGINED = "com.privetec.is_recent_login"

internal suspend fun DataStoreUtil.setLastIdP(value: String) {
    putString(LAST_ACCOUNT, value)
}

internal suspend fun DataStoreUtil.getLastIdP(): String {
    return getString(LAST_ACCOUNT, "")
}

internal suspend fun DataStoreUtil.setIsRecentLogined(value: Boolean) {
    putBoolean(IS_RECENT_LOGINED, value)
}

internal suspend fun DataStoreUtil.isRecentLogined(): Boolean {
    return getBoolean(IS_RECENT_LOGINED, false)
}

internal suspend fun DataStoreUtil.clearIsRecentLogined(context: Context) {
    remove(IS_RECENT_LOGINED)
}

/**
 * HashMap 添加或更新非空参数.
 *
 * @param name  参数名.
 * @param value 参数值.
 */
internal fun MutableMap<String, Any>.addParam(name: String, value: Any?) {
    // Null and empty-string values are skipped, while other values, including 0 and false, are
    // stored and replace any existing entry. For example, addParam("a", "") leaves the map
    // unchanged, and addParam("a", 0) stores 0.
    if (value != null) {
        if (value is String) {
            if (value.isNotEmpty()) {
                put(name, value)
            }
        } else {
            put(name, value)
        }
    }
}

/**
 * 有些情况下，部分字段，需要转 String，未转类型时，可能为 null.
 * 使用此扩展方法，将转换为 ""，规避 .toString() 输出 null 字符.
 */
internal fun Any?.anyToString(default: String = ""): String {
    // Only null uses default; any other value uses its own toString.
    return this?.toString() ?: default
}

/**
 * 有些情况下，部分字段，需要转 Int，未转类型时，可能为 null.
 * 使用此扩展方法，将转换为 0，或其他默认值传参.
 */
internal fun Any?.anyToInt(default: Int = 0): Int {
    var result: Int = default
    if (this == null) {
        return result
    }
    try {
        // Double and Float are truncated, so 2.9 becomes 2, and true becomes 1. A String such as
        // "1.5" throws NumberFormatException, which is caught and leaves default. Long and other
        // types also leave default.
        when (this) {
            is Int -> result = this
            is Double -> result = this.toInt()
            is Float -> result = this.toInt()
            is String -> result = this.toInt()
            is Boolean -> result = if (this) 1 else 0
            else -> {}
        }
    } catch (e: Exception) {
        printStackTrace { e }
    }
    return result
}

internal fun Any.toRequestBody(): RequestBody {
    // The body is the toJson form of the receiver, sent as application/json.
    return toJson().toRequestBody("application/json".toMediaType())
}

fun String.urlEncode(): String {
    // This applies form encoding in UTF-8, so a space becomes "+" rather than "%20".
    return URLEncoder.encode(this, "UTF-8")
}

/**
 * 安全显示 Dialog.
 */
internal fun Dialog.safelyShow() {
    try {
        show()
    } catch (e: Exception) {
        printStackTrace { e }
    }
}

internal fun Context.getFileUri(uri: String): Uri? {
    val file = File(uri)
    if (file.exists()) {
        LogUtils.d({ "SdkProject" }, { "local image ${file.path}, exists: ${file.exists()}" })
        // The authority must match a FileProvider declared for this package, and getUriForFile
        // throws IllegalArgumentException for a file outside its configured paths. A missing file
        // returns null.
        return FileProvider.getUriForFile(this, "$packageName.combosdk.FILE_PROVIDER", file)
    }

    return null
}
