/*
 * Small helpers used across the SDK: null-tolerant Boolean branching, number parsing that falls
 * back to a default, yuan and cent conversion through BigDecimal, string reshaping, and a device
 * id kept in DataStoreUtil with an in-memory copy in deviceId. setDeviceId and getDeviceId share
 * that top-level field, so a non-empty stored id is read from the store at most once per process.
 */
package com.privetec.sdk.core.utils

import android.text.Html
import android.text.Spanned

import java.math.BigDecimal

import kotlin.text.indexOf

/**
 * 分析条件，然后执行相应的逻辑
 * @param yes 当条件为 true 时
 * @param no 当条件为 false 时
 */
inline fun Boolean?.analyze(
    yes: () -> Unit,
    no: () -> Unit,
) {
    // A null receiver counts as false, so no runs for both null and false.
    if (this == true) {
        yes()
    } else {
        no()
    }
}

/**
 * 分析条件，然后执行相应的逻辑
 * @param yes 当条件为 true 时
 */
inline fun Boolean?.action(yes: () -> Unit = {}) {
    if (this == true) {
        yes()
    }
}

/**
 * 将成员变量转换为[Int]类型，转换失败时返回[withDefault]
 * @param withDefault 转换失败的默认值
 */
inline fun String.toSafeInt(withDefault: Int): Int {
    // Only NumberFormatException is caught; it is passed to printStackTrace and withDefault is
    // returned, so "12a".toSafeInt(-1) gives -1.
    return try {
        toInt()
    } catch (e: NumberFormatException) {
        printStackTrace { e }
        withDefault
    }
}

/**
 * 将成员变量转换为[Long]类型，转换失败时返回[withDefault]
 * @param withDefault 转换失败的默认值
 */
inline fun String.toSafeLong(withDefault: Long): Long {
    return try {
        toLong()
    } catch (e: NumberFormatException) {
        printStackTrace { e }
        withDefault
    }
}

/**
 * 将成员变量转换为[Float]类型，转换失败时返回[withDefault]
 * @param withDefault 转换失败的默认值
 */
inline fun String.toSafeFloat(withDefault: Float): Float {
    return try {
        toFloat()
    } catch (e: NumberFormatException) {
        printStackTrace { e }
        withDefault
    }
}

/**
 * 将成员变量转换为[Double]类型，转换失败时返回[withDefault]
 * @param withDefault 转换失败的默认值
 */
inline fun String.toSafeDouble(withDefault: Double): Double {
    return try {
        toDouble()
    } catch (e: NumberFormatException) {
        printStackTrace { e }
        withDefault
    }
}

/**
 * 将[String]类型转换为分
 * 该方法会将[String]转换为[BigDecimal]，然后乘以100，再转换为[Int]
 */
fun String?.toCent(): Int {
    // Null or empty text yields 0; any other non-numeric text makes the BigDecimal constructor
    // throw NumberFormatException.
    if (this == null || isEmpty()) {
        return 0
    }
    // toInt drops the fraction, so "12.345" becomes 1234.5 and then 1234 cents.
    return BigDecimal(this).multiply(BigDecimal(100)).toInt()
}

/**
 * 将[Double]类型转换为分
 * 该方法会将[Double]转换为[String]
 * 然后按[String]的方式转换为分
 */
fun Double.toCent(): Int {
    // Going through toString keeps the decimal form, so 0.1 becomes "0.1" and then 10.
    return toString().toCent()
}

/**
 * 将[Int]类型转换为元
 * 该方法会将[Int]转换为[BigDecimal]，然后除以100，再转换为[Double]
 */
fun Int.toYuan(): Double {
    // Dividing by 100 always terminates, so the exact divide cannot throw; 150 gives 1.5.
    return BigDecimal.valueOf(this.toLong()).divide(BigDecimal(100)).toDouble()
}

/**
 * 账号处理
 * 截取uid中第一个分隔符之后的部分，不做渠道类型校验
 */
fun String.toChannelAccountUid(): String {
    var id = this
    // Matching ignores case; for "qq__123" i is 2 and the part after the two-character delimiter,
    // "123", is returned, while a string without the delimiter comes back unchanged.
    val i = id.indexOf(ACCOUNT_DELIMITER, 0, true)
    if (i >= 0) {
        id = id.substring(i + 2)
    }
    return id
}

fun String.html(): Spanned {
    // Both branches parse with the legacy behaviour; only the API call differs.
    return if (PlatformUtils.greaterEqualN()) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

fun String?.camelToUnderscore(): String {
    if (this == null) {
        return ""
    }
    val charArray = this.toCharArray()
    val stringBuilder = StringBuilder(charArray.size)
    // An uppercase letter is lowercased and, unless it is the first character, preceded by an
    // underscore: "userName" gives "user_name", "Name" gives "name".
    for (index in charArray.indices) {
        val char = charArray[index]
        if (char.isUpperCase()) {
            if (index > 0) {
                stringBuilder.append("_")
            }
            stringBuilder.append(char.lowercaseChar())
        } else {
            stringBuilder.append(char)
        }
    }
    return stringBuilder.toString()
}

/**
 * 设备号
 */
private const val UNIQUE_DEVICE_ID = "combo_sdk_unique_device_id"
private var deviceId = ""
suspend fun DataStoreUtil.setDeviceId(deviceId: String) {
    putString(UNIQUE_DEVICE_ID, deviceId)
    // The cached id follows the stored one, so the next read sees the new id.
    com.privetec.sdk.core.utils.deviceId = deviceId
}

suspend fun DataStoreUtil.getDeviceId(): String {
    // An empty cache is treated as unread, so an empty stored id is fetched again on every call.
    if (deviceId.isNotEmpty()) {
        return deviceId
    }
    deviceId = getString(UNIQUE_DEVICE_ID, "")
    return deviceId
}

fun getCharactersCount(str: String): Int {
    // Counts distinct characters, not length: "aab" gives 2.
    return str.toSet().size
}

fun String.isDeviceIdIllegal(): Boolean {
    // An id with five or fewer distinct characters, such as "000000000", is reported as illegal.
    return getCharactersCount(this) <= 5
}

/**
 * 账号id分隔符
 */
private const val ACCOUNT_DELIMITER = "__"

/**
 * False for null; with showToast the system error text is shown as well.
 */
fun checkNotNull(obj: Any?, showToast: Boolean = false): Boolean {
    if (obj == null && showToast) {
        ToastUtils.show(getStringById(com.privetec.sdk.R.string.combo_system_error))
    }
    return obj != null
}
