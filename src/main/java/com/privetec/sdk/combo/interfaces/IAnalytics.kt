package com.privetec.sdk.combo.interfaces

import android.app.Activity
import android.content.Context

interface IAnalytics {
    /**
     * sdk service 初始化后回调
     */
    fun setup(activity: Activity)

    /**
     * 获取 ThinkingData 参数
     */
    fun getThinkingDataSuperProperties(context: Context): Map<String, String> {
        // Default adds no super properties and returns a fresh empty map on each call.
        return mutableMapOf<String, String>()
    }

    /**
     * 获取 variant 参数
     */
    fun getVariant(context: Context): String {
        return ""
    }
}
