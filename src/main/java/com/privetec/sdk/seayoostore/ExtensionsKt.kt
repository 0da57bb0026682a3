/*
 * Provides a click setter that drops any click arriving within TIME_INTERVAL of the last accepted
 * one, and lazily creates one shared WeChat API instance that is registered with the app id.
 */
@file:JvmName("ExtensionsKt")

package com.privetec.sdk.seayoostore

import android.app.Activity
import android.view.View
import com.privetec.sdk.TIME_INTERVAL
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 滤重点击
 */
private var lastClickActionTimestamp: Long = 0L
var View.action: () -> Unit
    get() {
        return {}
    }
    set(value) {
        setOnClickListener {
            // The timestamp is file-level, so the interval is shared across every view using
            // action, not kept per view.
            if (System.currentTimeMillis() - lastClickActionTimestamp > TIME_INTERVAL) {
                lastClickActionTimestamp = System.currentTimeMillis()
                value()
            }
        }
    }

/**
 * 微信开放平台
 */
var openApi: IWXAPI? = null

fun initWXApi(activity: Activity, appId: String) {
    if (openApi == null) {
        openApi = WXAPIFactory.createWXAPI(activity, appId, true)
        openApi?.registerApp(appId)
    }
}
