/*
 * Parses an Alipay payment result into the fields of a singleton, either from the
 * semicolon-separated string form or from a key/value map. Both parsers overwrite fields in place
 * and return the same object, so values from an earlier call stay when a later result lacks a key;
 * any exception makes them return null instead.
 */
package com.privetec.sdk.seayoostore.entiy

import android.text.TextUtils

object AliPayAppResult {
    /// 9000	订单支付成功
    /// 8000	正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
    /// 4000	订单支付失败
    /// 5000	重复请求
    /// 6001	用户中途取消
    /// 6002	网络连接出错
    /// 6004	支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
    /// 其它	其它支付错误
    var resultStatus: String? = null

    private var result: String? = null
    private var memo: String? = null
    fun formatResult(rawResult: String): AliPayAppResult? {
        try {
            // Splitting "resultStatus={9000};memo={}" gives two entries; trailing empty entries
            // are dropped.
            val mList = rawResult.split(";".toRegex()).dropLastWhile { item -> item.isEmpty() }
            for (it in mList) {
                if (it.startsWith("resultStatus")) {
                    resultStatus = getValue(it, "resultStatus")
                }
                if (it.startsWith("result")) {
                    result = getValue(it, "result")
                }
                if (it.startsWith("memo")) {
                    memo = getValue(it, "memo")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return this
    }

    /**
     * Returns the text between "key={" and the last "}", so "memo={ok}" with key memo gives "ok".
     */
    private fun getValue(content: String, key: String): String {
        val prefix = "$key={"
        return content.substring(
            content.indexOf(prefix) + prefix.length,
            content.lastIndexOf("}")
        )
    }

    fun formatResultV2(rawResult: Map<String, String>): AliPayAppResult? {
        try {
            // Keys other than resultStatus, result and memo are ignored.
            for (key in rawResult.keys) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult[key]
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult[key]
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult[key]
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return this
    }
}
