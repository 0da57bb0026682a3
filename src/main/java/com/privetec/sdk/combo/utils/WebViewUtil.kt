/*
 * Extension helpers that prepare a WebView for the SDK's web pages. configureSettings sets the
 * settings and finishes with the safe-browsing check. configureCookies and
 * setupJavaScriptInterface are separate calls, and the interface bridges page scripts to the
 * activity and a close callback.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebViewFeature
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.view.web.JSInterface

fun WebView.configureSettings() {
    settings.apply {
        javaScriptEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        mediaPlaybackRequiresUserGesture = false
        useWideViewPort = true
        loadWithOverviewMode = true
        // Zoom and builtInZoomControls are set again further down, and the later values win, so
        // zoom ends up disabled.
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
        // 100 keeps text at 100 percent whatever the system font scale.
        textZoom = 100
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // The SDK tag and module names are appended to the existing agent string, so the WebView's
        // default agent stays at the front.
        userAgentString = "$userAgentString combo-sdk-android-app/$SDK_VERSION ${getVersionedModuleNames()}"
    }
    checkSafeBrowsingSupport()
}

fun WebView.configureCookies() {
    val cookieManager = CookieManager.getInstance()
    // CookieManager is a process-wide instance, so accepting cookies applies to every WebView.
    // Third-party acceptance is granted only for this one.
    cookieManager.setAcceptCookie(true)
    cookieManager.setAcceptThirdPartyCookies(this, true)
}

fun WebView.checkSafeBrowsingSupport() {
    // Safe browsing is turned off only on Android 8.0 and above, and only when the WebView reports
    // no support for the feature.
    if (
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        !WebViewFeature.isFeatureSupported(WebViewFeature.SAFE_BROWSING_ENABLE)
    ) {
        settings.setSafeBrowsingEnabled(false)
    }
}

fun WebView.setupJavaScriptInterface(activity: Activity, closeAction: () -> Unit) {
    // JSCallback gets this WebView and closeAction. The page reaches JSInterface under the name
    // JS_INTERFACE_NAME.
    val callback = JSCallback(this, closeAction)
    addJavascriptInterface(JSInterface(activity, callback), JSInterface.JS_INTERFACE_NAME)
}
