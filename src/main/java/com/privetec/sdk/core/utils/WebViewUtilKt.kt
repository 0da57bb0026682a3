/*
 * Prepares a WebView for SDK pages, with settings that enable JavaScript, DOM storage and file
 * access, cookie acceptance that includes third-party cookies, and a JavaScript bridge.
 * configureSettings ends by calling checkSafeBrowsingSupport, while configureCookies and
 * setupJavaScriptInterface are separate calls the owner makes on the same view.
 */
package com.privetec.sdk.core.utils

import android.app.Activity
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.webkit.WebViewFeature

import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.utils.getVersionedModuleNames
import com.privetec.sdk.combo.view.web.JSInterface

/**
 * 配置WebView的基本选项
 */
internal fun WebView.configureSettings() {
    // Assignments apply in order, so the later setSupportZoom(false) and builtInZoomControls =
    // false leave zoom disabled.
    settings.apply {
        javaScriptEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        mediaPlaybackRequiresUserGesture = false
        useWideViewPort = true
        loadWithOverviewMode = true
        setSupportZoom(true)
        builtInZoomControls = true
        displayZoomControls = false
        domStorageEnabled = true
        allowFileAccess = true
        loadWithOverviewMode = true
        allowContentAccess = true
        builtInZoomControls = false
        setSupportZoom(false)
        useWideViewPort = true
        setSupportMultipleWindows(false)
        databaseEnabled = true
        // Fixed at 100 so page text ignores the system font scale.
        textZoom = 100
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // The existing agent string is kept, and the SDK version and module names are appended
        // after it.
        userAgentString =
            "$userAgentString combo-sdk-android/$SDK_VERSION ${getVersionedModuleNames()}"
    }

    checkSafeBrowsingSupport()
}

/**
 * WebView配置Cookie策略
 */
internal fun WebView.configureCookies() {
    val cookieManager = CookieManager.getInstance()
    cookieManager.setAcceptCookie(true)
    cookieManager.setAcceptThirdPartyCookies(this, true)
}

/**
 * WebView检查安全浏览功能的支持性
 */
internal fun WebView.checkSafeBrowsingSupport() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The setting is switched off only on Android O and later, and only when WebViewFeature
        // reports no support.
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.SAFE_BROWSING_ENABLE)) {
            settings.safeBrowsingEnabled = false
        }
    }
}

/**
 * 设置JavaScript接口
 */
internal fun WebView.setupJavaScriptInterface(activity: Activity, closeAction: () -> Unit) {
    val callback = JSCallback(this, closeAction)
    val jsInterface = JSInterface(activity, callback)
    // Page scripts reach the bridge as the global "combo" object.
    addJavascriptInterface(jsInterface, "combo")
}
