/*
 * Reads facts about the host app and the device from Android's PackageManager, Build, Settings and
 * locale APIs, and answers whether a given package is installed or can receive a text share. The
 * app's version name, version code and label are cached in private fields of this singleton the
 * first time a non-empty value is found, so later calls skip the package lookup, while an empty
 * result is looked up again on the next call. Device name falls back through Settings values to a
 * brand and model string. The process check compares the current process name with the app's main
 * process name and treats an unknown name as the main process.
 */
package com.privetec.sdk.core.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import android.text.TextUtils
import androidx.core.content.pm.PackageInfoCompat
import com.privetec.sdk.SDK_VERSION
import java.lang.reflect.Method
import java.util.Locale

object AppUtils {
    private const val TAG = "AppUtils# "
    const val WEIXIN_PACKAGENAME = "com.tencent.mm"

    /**
     * These caches use the empty string to mean "not yet read". They are plain vars with no
     * locking, so concurrent first calls may each do the lookup.
     */
    private var appVersionName = ""
    private var appVersionCode = ""
    private var appName = ""

    /**
     * 判断微信是否安装
     */
    fun isWeiXinInstalled(context: Context): Boolean {
        return checkAppInstalled(context, WEIXIN_PACKAGENAME)
    }

    /**
     * 获取SDK版本
     * @return:
     */
    fun getSDKVersion(): String {
        LogUtils.d({ TAG }) { "getSDKVersion: $SDK_VERSION" }
        return SDK_VERSION
    }

    /**
     * 获取app版本号
     * @param context 上下文
     * @return app版本号
     */
    fun getAppVersionName(context: Context): String {
        // Cached after the first non-empty read. If the package has no version name, the lookup
        // repeats on every call.
        if (appVersionName.isEmpty()) {
            val packageName = context.packageName
            val packageInfo = getPackageInfo(context, packageName)
            appVersionName = packageInfo?.versionName ?: ""
        }
        return appVersionName
    }

    /**
     * 获取版本号
     */
    fun getAppVersionCode(context: Context, packageName: String = ""): String {
        // Only the app's own version code is cached; another package is looked up on every call.
        // A missing package gives an empty string, which is not cached.
        val targetPackage = packageName.ifEmpty { context.packageName }
        if (appVersionCode.isEmpty() || targetPackage != context.packageName) {
            val packageInfo = getPackageInfo(context, targetPackage)
            // From API 28 the long version code is read, which also includes the major part in its
            // upper 32 bits. Older releases read the int field. A null PackageInfo on either path
            // becomes "".
            val versionCode = if (PlatformUtils.is28OrHigher()) {
                packageInfo?.longVersionCode?.toString()
            } else {
                packageInfo?.versionCode?.toString()
            } ?: ""
            if (targetPackage != context.packageName) return versionCode
            appVersionCode = versionCode
        }
        return appVersionCode
    }

    /**
     * 获取包信息
     * @param context 上下文
     * @param packageName 包名
     * @return 包信息
     */
    private fun getPackageInfo(context: Context, packageName: String): PackageInfo? {
        // Returns null when the context check fails, when the name is empty, or when
        // getPackageInfo throws (for example NameNotFoundException for an uninstalled package), so
        // callers get null instead of an exception.
        if (!checkNotNull(context)) {
            return null
        }
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.d({ TAG }) { "packageName con't be null" }
            return null
        }
        return try {
            val packageManager = context.packageManager
            packageManager?.getPackageInfo(packageName, 0)
        } catch (e: Exception) {
            LogUtils.d({ TAG }) { "package: $packageName not found" }
            null
        }
    }


    /**
     * 获取应用名称
     * @param context
     * @return 应用名称
     */
    fun getAppName(context: Context): String {
        if (!checkNotNull(context)) {
            return ""
        }
        // The label is cached only when the lookup succeeds. After an exception appName stays
        // empty and the lookup runs again on the next call.
        if (appName.isEmpty()) {
            try {
                val packageManager = context.packageManager ?: return ""
                val applicationInfo =
                    packageManager.getApplicationInfo(context.packageName, 0) ?: return ""
                appName = applicationInfo.loadLabel(packageManager).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                printStackTrace { e }
            } catch (e: Exception) {
                printStackTrace { e }
            }
        }
        return appName
    }

    /**
     * 获取语言
     * @return 语言
     */
    val language: String
        get() {
            return try {
                // From API 24 the first entry of the user's preferred locale list is used,
                // otherwise the default locale.
                val locale: Locale =
                    if (PlatformUtils.is24OrHigher()) LocaleList.getDefault()[0] else Locale.getDefault()
                val language = locale.language.lowercase(Locale.getDefault())
                // Example: English in the United States gives "en-us". A locale with no country
                // gives a trailing dash, as in "en-".
                val country = locale.country.lowercase(Locale.getDefault())
                "$language-$country"
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

    /**
     * 获取设备型号
     * @return 设备型号
     */
    val deviceModel: String
        get() {
            // Example: brand "abc" and model "x1" give "abc, x1". The manufacturer is returned
            // only when the brand is empty, and "unknown" only when both are empty.
            if (Build.BRAND.isNotEmpty()) {
                return Build.BRAND + ", " + Build.MODEL
            }
            return Build.MANUFACTURER.ifEmpty { "unknown" }
        }

    /**
     * 获取设备名称
     * @return 设备名称
     */

    val deviceName: String
        get() {
            try {
                // Without an application context, the brand and model string is returned directly.
                val context = ApplicationContextProvider.autoContext
                    ?: return deviceModel
                var name = deviceModel
                // Below Android 12 (S) the Bluetooth name from Secure settings is used. From 12
                // on, the Global "device_name" setting replaces the model string only when it is
                // non-empty. Any exception ends at the deviceModel return below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    name = getBlueToothName(context)
                } else {
                    val str = Settings.Global.getString(context.contentResolver, "device_name")
                    if (str.isNotEmpty()) {
                        name = str
                    }
                }
                return name
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return deviceModel
        }

    private fun getBlueToothName(context: Context): String {
        // A null or blank value, such as "  ", is discarded so the caller gets deviceModel
        // instead.
        var name: String? = Settings.Secure.getString(context.contentResolver, "bluetooth_name")
        if (name == null || name.isBlank()) {
            name = null
        }
        return name ?: deviceModel
    }

    /**
     * 获取设备系统版本
     * @return 设备系统版本
     */
    val osVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * 获取App版本
     * @return App版本号
     */
    fun getVersionCode(context: Context): String {
        // Unlike getAppVersionCode, this reads the app's own package on every call with no cache,
        // and uses the compat helper for the long code. A NameNotFoundException leaves the result
        // empty.
        var versionCode = ""
        try {
            // 当前应用的版本号
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // The version code as text; it is empty only when the package lookup fails.
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfoCompat.getLongVersionCode(packageInfo).toString()
            } else {
                packageInfo.versionCode.toString()
            }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }

    /**
     * 获取应用配置的Meta数据
     * @param context 上下文
     * @param key 键
     * @return Meta数据
     */
    fun getMetaData(context: Context, key: String): String? {
        return try {
            val info = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // Any stored value type is turned into text with toString, so an integer entry 5 comes
            // back as "5", and a key stored with a null value gives the text "null". Any other
            // exception while reading also gives null.
            if (info.metaData.containsKey(key)) {
                info.metaData[key].toString()
            } else {
                null
            }
        } catch (e: PackageManager.NameNotFoundException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
    }

    /**
     * 是否是竖屏
     * @param activity 上下文
     * @return 是否竖屏
     */
    fun isPortrait(activity: Activity): Boolean {
        // Only the orientation the activity requested is checked, not the current screen state.
        // Unspecified, sensor or full-user orientations count as not portrait even when the device
        // is held upright.
        val requestedOrientation = activity.requestedOrientation
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ||
                requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT ||
                requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    /**
     * 判断App 是否安装
     * @param context 上下文
     * @param packageName 包名
     * @return true 已安装，false 未安装
     */
    fun checkAppInstalled(context: Context?, packageName: String?): Boolean {
        if (context == null) {
            return false
        }
        if (packageName.isNullOrEmpty()) {
            return false
        }
        var flag = false
        try {
            val packageManager = context.packageManager
            // The flags only add signature data to the result. Installation is shown by
            // getPackageInfo returning without NameNotFoundException, after which flag is set
            // true. Any other exception is printed and the result stays false.
            if (PlatformUtils.is28OrHigher()) {
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            } else {
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            }
            flag = true
        } catch (e: PackageManager.NameNotFoundException) {
            // ignore
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return flag
    }

    /**
     * 判断当前进程是否是主进程
     * @return true 主进程，false 其他进程
     */
    fun isInMainProcess(context: Context,isAgreePrivacy: Boolean): Boolean {
        // Names are compared as whole strings, so a secondary process of the app such as one named
        // with a ":remote" suffix differs from the main name and gives false. An empty current
        // name, from a failed lookup, returns true.
        val mainProcessName = context.applicationInfo.processName
        val currProcessName = getProcessName(context, isAgreePrivacy)
        LogUtils.d({ TAG }){"mainProcessName: $mainProcessName == $currProcessName"}
        if (currProcessName.isEmpty()) {
            return true
        }
        return mainProcessName == currProcessName
    }

    /**
     * 通过反射获取进程名
     *
     * 适用：Android 9.0之前
     *
     * @return 当前进程名
     */
    private fun getProcessName(context: Context,isAgreePrivacy: Boolean): String {
        // From Android 9 the public Application.getProcessName is used. Before that,
        // ActivityThread's static currentProcessName method is invoked by reflection with no
        // arguments, after setAccessible so a non-public method can be called.
        if (PlatformUtils.greaterEqualP()) {
            LogUtils.d({ TAG }) { "NewAPI for processName" }
            return Application.getProcessName()
        } else {
            try {
                val classLoader = Application::class.java.classLoader
                val activityThreadClass = Class.forName("android.app.ActivityThread", false, classLoader)
                val declaredMethod: Method =
                    activityThreadClass.getDeclaredMethod("currentProcessName", *arrayOfNulls(0))
                declaredMethod.isAccessible = true
                val processName = declaredMethod.invoke(null, *arrayOfNulls<Any>(0))
                // A result that is not a String, such as null, falls through to the code below,
                // which returns an empty string.
                if (processName is String) {
                    LogUtils.d({ TAG }) { "ActivityThread for processName" }
                    return processName
                }
            } catch (e: Throwable) {
                // 忽略
                LogUtils.d({ TAG }) { "Unable to check ActivityThread for processName" }
                printStackTrace { e }
            }
        }
        // Both remaining paths return an empty string; isAgreePrivacy only changes which message
        // is logged.
        if (!isAgreePrivacy) {
            LogUtils.d({ TAG }) { "isAgreePrivacy false for processName" }
            return ""
        }
        LogUtils.d({ TAG }) { "Failed for processName" }
        return ""
    }

    /**
     * 查找指定包名可接收文本分享的Activity
     */
    fun getShareResolveInfo(context: Context, packageName: String): ResolveInfo? {
        if (packageName.isEmpty()) {
            return null
        }
        try {
            // Queries activities that accept ACTION_SEND with the DEFAULT category and the
            // INTENT_TEXT type. Returns the first match whose activity package equals packageName,
            // and null when none matches or the query throws.
            val intent = Intent(Intent.ACTION_SEND)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.type = INTENT_TEXT
            val resInfo =
                context.packageManager.queryIntentActivities(intent, 0)
            val iterator = resInfo.iterator()
            while (iterator.hasNext()) {
                val resolveInfo: ResolveInfo = iterator.next()
                if (packageName == resolveInfo.activityInfo.packageName) { //通过包名进行过滤
                    return resolveInfo
                }
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        return null
    }
}
