/*
 * Checks whether the Weixin app is installed by passing its fixed package name to a private helper
 * that asks the PackageManager for that package's info.
 */
package com.privetec.sdk.seayoostore.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils

/**
 * 检查一些支付环境
 */
internal object AppInstallUtils {

    private const val WEIXIN_PACKAGENAME: String = "com.tencent.mm"


    /**
     * IsInstalledApp
     * @param context Context?
     * @param packageName String
     * @return Boolean
     */
    private fun isInstalledApp(context: Context?, packageName: String): Boolean {
        // A null context or an empty package name returns false without querying the
        // PackageManager.
        if (null != context && !TextUtils.isEmpty(packageName)) {
            // 1、获取packagemanager
            val packageManager: PackageManager = context.packageManager
            // 2、获取该包名的包信息，取不到即未安装
            try {
                val packageInfo: PackageInfo? = packageManager
                    .getPackageInfo(packageName, 0)
                return null != packageInfo
            } catch (e: Exception) {
                return false
            }
        }
        return false
    }

    /**
     * IsWeixinInstall
     * @param context Context?
     * @return Boolean
     */
    fun isWeixinInstall(context: Context?): Boolean {
        return isInstalledApp(context, WEIXIN_PACKAGENAME)
    }
}
