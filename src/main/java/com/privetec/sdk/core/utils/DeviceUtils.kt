/*
 * Collects device facts: a persisted device id, the country code, the language tag, the model, and
 * screen orientation. init must run first so that the id is stored; it is built from the Android
 * id, or from a random UUID when that is unusable, and saved through DataStoreUtil. getDeviceId()
 * then only reads that stored value back. getCountryCode tries the SIM country first and falls
 * back to the locale in the resource configuration. The orientation helpers combine the declared
 * screenOrientation from PackageManager with the current configuration.
 */
package com.privetec.sdk.core.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.privetec.sdk.core.utils.LogUtils.d
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * This is a shorthand over DeviceUtils.getCountryCode, so callers outside the object can use any
 * Context.
 */
fun Context.getCountryCode(withISO3: Boolean = false) =
    DeviceUtils.getCountryCode(this, withISO3)

@Suppress("unused")
/**
 * 设备相关方法
 */
internal object DeviceUtils {
    private const val TAG = "DeviceUtils# "
    // UNKNOWN marks a failed Android id lookup, and getDeviceId(context) replaces it with a UUID,
    // so the sentinel itself is never returned as an id.
    private const val UNKNOWN = "unknown"

    /**
     * 初始化deviceId
     * 如果已在缓存有值，则跳过初始化
     */
    fun init(context: Context) = CoroutineScope(Dispatchers.Default).launch {
        // init runs on Dispatchers.Default in a new scope and returns the Job. A non-empty stored
        // id is kept as it is. Since a UUID fallback differs on each call, storing the first id is
        // what keeps it stable.
        val deviceId: String = DataStoreUtil.getDeviceId()
        if (deviceId.isNotEmpty()) {
            d({ TAG }, { "deviceId already exists." })
            return@launch
        }
        d({ TAG }, { "generate the device id locally" })
        val localId = getDeviceId(context)
        DataStoreUtil.setDeviceId(localId)
    }

    /**
     * 获取设备ID
     * getDeviceId在这里是获取缓存
     */
    fun getDeviceId(): String = runBlocking {
        // This blocks the calling thread until the stored id is read. It may be empty if init has
        // not yet saved one, because init treats empty as not stored.
        DataStoreUtil.getDeviceId()
    }

    /**
     * 本地获取设备ID
     */
    internal fun getDeviceId(context: Context): String {
        // This is the value init persists. It is either a usable Android id or a fresh UUID.
        var deviceId = getAndroidId(context)
        d({ TAG }, { "getDeviceId deviceID-source : $deviceId" })
        // 如果androidId无效就用uuid
        if (deviceId == UNKNOWN) deviceId = getUUID()
        return deviceId
    }

    /**
     * 获取android_id
     * 也就是AndroidID
     */
    @SuppressLint("HardwareIds")
    private fun getAndroidId(context: Context): String {
        var androidId: String? = UNKNOWN
        if (!context.checkNotNull()) {
            return androidId!!
        }
        try {
            // A missing or empty setting and any exception all collapse to UNKNOWN.
            androidId = Settings.System.getString(context.contentResolver, "android_id")
            if (androidId.isNullOrEmpty()) {
                androidId = UNKNOWN
            } else if (androidId.isDeviceIdIllegal()) {
                d({ TAG }, { "zeros string" })
                androidId = UNKNOWN
            }
        } catch (e: Exception) {
            printStackTrace { e }
            androidId = UNKNOWN
        }
        // Every branch above assigns a non-null value, so the !! here cannot fail.
        return androidId!!
    }

    /** 获取UUID  */
    private fun getUUID(): String {
        val uuid = UUID.randomUUID().toString()
        d({ TAG }, { "getUUID UUID: $uuid" })
        return uuid
    }

    /**
     * 获取用户所在的国家码
     * <p>
     * 优先获取手机 sim 卡所在国,获取失败调用 {@link #getCountryCodeByConfiguration(Context, boolean)}
     * <p>
     * withISO3 : 是否是 ISO3 国家码,优先取 ISO3 国家码,获取失败取两位的,获取失败返回空
     *
     * @return 国家码
     */
    fun getCountryCode(context: Context, withISO3: Boolean = false): String {
        // withISO3 only affects the configuration fallback; the SIM path always yields the
        // two-letter ISO code. For example, SIM "us" gives "US", while with no SIM and locale
        // en_GB with withISO3 the result is "GBR".
        if (!context.checkNotNull()) {
            return ""
        }
        // 从手机 sim 卡中获取
        var countryCode = getCountryCodeBySim(context)
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = getCountryCodeByConfiguration(context, withISO3)
        }
        d({ TAG }, { "getCountryCode: countryCode $countryCode" })
        return countryCode
    }

    /** 从手机所在国家获取国家号  */
    private fun getCountryCodeBySim(context: Context): String {
        if (!context.checkNotNull()) {
            return ""
        }
        var countryCode = ""
        try {
            // getSystemService can return null, and then the result stays "" and the caller falls
            // back to the configuration.
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE)
            if (telephonyManager != null) {
                // 返回 ISO 3166 标准
                countryCode = (telephonyManager as TelephonyManager).simCountryIso.uppercase(Locale.getDefault())
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        d({ TAG }, { "getCountryCodeBySim countryCode: $countryCode" })
        return countryCode
    }

    /**
     * 获取国家号
     *
     * @param context     context
     * @param isWithISO3  是否优先取 ISO3 国家码
     * @return 国家码
     */

    private fun getCountryCodeByConfiguration(
        context: Context,
        isWithISO3: Boolean = false
    ): String {
        if (!context.checkNotNull()) {
            return ""
        }
        var countryCode = ""
        try {
            d({ TAG }, { "getCountryCodeByConfiguration: is withISO3 $isWithISO3" })
            // API 24 and higher read the first entry of the locale list, and older versions read
            // the single configuration locale. Both branches apply the same ISO3-then-two-letter
            // order.
            if (PlatformUtils.is24OrHigher()) {
                if (isWithISO3) {
                    countryCode = context.resources
                        .configuration.locales[0].isO3Country
                    // 如果 ISO3 的获取失败,取两位国家码
                    if (TextUtils.isEmpty(countryCode)) {
                        countryCode = context.resources
                            .configuration.locales[0].country
                    }
                } else {
                    countryCode = context.resources
                        .configuration.locales[0].country
                }
            } else {
                if (isWithISO3) {
                    countryCode = context.resources
                        .configuration.locale.isO3Country
                    // 如果 ISO3 的获取失败,取两位国家码
                    if (TextUtils.isEmpty(countryCode)) {
                        countryCode = context.resources
                            .configuration.locale.country
                    }
                } else {
                    countryCode = context.resources
                        .configuration.locale.country
                }
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        d({ TAG }, { "getCountryCodeByConfiguration: countryCode $countryCode" })
        return countryCode
    }

    /**
     * 获取系统默认语言environmentLanguage信息
     *
     * @return 系统默认语言environmentLanguage信息
     */
    fun getLanguage(): String {
        // The result has the form "language-COUNTRY", so zh_CN gives "zh-CN". A locale with no
        // country gives a trailing dash, such as "en-".
        var locale: Locale = if (PlatformUtils.is24OrHigher()) {
            LocaleList.getDefault()[0]
        } else Locale.getDefault()
        val language = locale.language.lowercase(Locale.getDefault())
        val country = locale.country.uppercase(Locale.getDefault())
        return "$language-$country"
    }

    /** 获取手机 型号  */
    fun getPhoneModel() = "${Build.MODEL},${Build.VERSION.RELEASE}"

    /** 获取当前屏幕方向 */
    fun getCurrentOrientation(activity: Activity): Int {
        // If the activity info lookup fails, the result is 0, the value of
        // Configuration.ORIENTATION_UNDEFINED.
        var orientation = 0
        try {
            val activityInfo =
                activity.packageManager.getActivityInfo(activity.componentName, 0)
            val definedOri = activityInfo.screenOrientation
            orientation = activity.resources.configuration.orientation
            // 判断 Activity 是否设置 sensorLandscape 或者 sensorPortrait
            if (definedOri == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || definedOri == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                // 去获取实际方向
                if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // do nothing
                } else {
                    orientation = Configuration.ORIENTATION_UNDEFINED
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return orientation
    }

    /**
     * 判断入口activity 是否是竖屏展示
     *
     * @param context Context
     * @return 是否是竖屏展示
     */
    fun isLaunchActivityPortrait(context: Context): Boolean {
        var result = false
        try {

            // todo: 会区分多 Activity 吗
            val packageManager: PackageManager = context.packageManager
            // With no launch intent or no component, the result is false, the same as a
            // non-portrait declaration.
            val intent = packageManager.getLaunchIntentForPackage(context.packageName) ?: return result

            val componentName: ComponentName = intent.component ?: return result
            val activityInfo = packageManager.getActivityInfo(componentName, 0)
            val orientation = activityInfo.screenOrientation
            // Only the four portrait variants count. Unspecified, sensor, landscape, and all other
            // declarations give false.
            result = orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                    orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                    orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ||
                    orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()

        }
        return result
    }
}
