/*
 * Reports network connectivity from ConnectivityManager and TelephonyManager without keeping any
 * state, fetching the system services again on each call. getConnectedNetworkType runs its checks
 * in a fixed order and returns the code of the first one that matches.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

object NetworkUtils {
    private const val TAG = "NetworkUtils# "

    /**
     * 获取网络连接状态
     *
     * @param context
     * @return 0=未连接 1=已连接WIFI 2=已连接手机 3=已连接其他
     */
    fun getConnectedNetworkType(context: Context): Int {
        // Wi-Fi is tested before mobile data, so a device with both reports 1.
        if (!isConnected(context)) {
            return 0
        } else if (isWifiConnected(context)) {
            return 1
        } else if (isPhoneDataConnected(context)) {
            return 2
        } else {
            return 3
        }
    }

    fun isConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val network = connectivityManager?.activeNetwork
        val capabilities = if (network != null) connectivityManager.getNetworkCapabilities(network) else null
        // Any active network with capabilities counts as connected; whether it reaches the
        // internet is not checked.
        return (null != capabilities)
    }

    private fun isWifiConnected(context: Context): Boolean {
        var result = false
        // A missing service gives false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        var networkCapabilities: NetworkCapabilities? = null
        val network = cm.activeNetwork
        if (network != null) {
            networkCapabilities = cm.getNetworkCapabilities(network)
        }
        if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            result = true
        }
        return result
    }

    private fun isPhoneDataConnected(context: Context): Boolean {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // True when there is no TelephonyManager or its dataState is anything but
        // DATA_DISCONNECTED, so code 3 needs telephony to report DATA_DISCONNECTED while a
        // non-Wi-Fi network is active.
        return !(null != telephonyManager && telephonyManager.dataState == TelephonyManager.DATA_DISCONNECTED)
    }
}
