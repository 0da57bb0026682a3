/*
 * Hosts a WebView supplied by the subclass in a box that is centred on the screen and sized as a
 * percentage of the display. onCreate reads the url, widthRatio and heightRatio extras and extends
 * the window into the notch area. It then sizes the WebView through adjustWebViewSize, detaches it
 * from any earlier parent and adds it to webViewContainer with a transparent background and no
 * scroll bars. onResume and onStop turn off the activity transition animation.
 */
package com.privetec.sdk.combo.view.web

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.RelativeLayout

import com.privetec.sdk.R
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.view.BaseActivity

abstract class BaseGameSupportWebActivity : BaseActivity() {

    private lateinit var webViewContainer: RelativeLayout
    private var url: String? = null
    private var widthRatio = 70
    private var heightRatio = 90
    private var tag: String = "BaseGameWebActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combo_game_support_web_layout)

        intent?.apply {
            // A missing url extra is stored as an empty string rather than null.
            url = getStringExtra("url") ?: ""
            // The ratios are percentages of the screen size, and out-of-range values are corrected
            // in adjustWebViewSize rather than here.
            widthRatio = getIntExtra("widthRatio", 70)
            heightRatio = getIntExtra("heightRatio", 90)
        }

        window?.apply {
            extendIntoNotchArea()
        }

        webViewContainer = findViewById(R.id.webViewContainer)
        // The layout params are set before the view is added to the container, so addView keeps
        // them instead of creating defaults.
        adjustWebViewSize(widthRatio, heightRatio)

        // getWebView() is called again for each later step, so the subclass must return the same
        // instance each time for the sizing, the adding and the styling to apply to one view.
        val webView = getWebView()

        // 获取 WebView 的父容器并移除 WebView（如果有父容器）
        (webView.parent as? ViewGroup)?.removeView(webView)
        // 添加 WebView 到 Activity 的布局中
        webViewContainer.addView(webView)

        getWebView().setBackgroundColor(Color.TRANSPARENT)
        getWebView().isVerticalScrollBarEnabled = false
        getWebView().isHorizontalScrollBarEnabled = false

    }

    /**
     * 调整 WebView 的大小和位置
     */
    private fun adjustWebViewSize(widthRatio: Int, heightRatio: Int) {
        LogUtils.i(tag, "widthRatio = $widthRatio heightRatio = $heightRatio")
        // 获取屏幕的宽度和高度
        val displayMetrics = DisplayMetrics()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        // Determine the width and height ratios, defaulting to 70% and 90% if not provided
        val (widthRatioCal, heightRatioCal) = if (widthRatio == 0 || heightRatio == 0) {
            Pair(0.7, 0.9)
        } else {
            Pair(
                if (widthRatio in 1..100) widthRatio / 100.0 else 0.7,
                if (heightRatio in 1..100) heightRatio / 100.0 else 0.9
            )
        }

        // If WebView's width and height are set to MATCH_PARENT
        val webViewWidth = if (widthRatioCal == 1.0) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            (screenWidth * widthRatioCal).toInt().coerceAtLeast(1)
        }
        val webViewHeight = if (heightRatioCal == 1.0) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            (screenHeight * heightRatioCal).toInt().coerceAtLeast(1)
        }

        // Set layout parameters for WebView size
        val layoutParams = RelativeLayout.LayoutParams(webViewWidth, webViewHeight).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT) // Center the WebView
        }

        getWebView().layoutParams = layoutParams

    }

    override fun onResume() {
        super.onResume()
        setMaxRefreshRate()
        // Transitions are turned off on both resume and stop, so the box appears and disappears
        // without animation.
        overridePendingTransition(0, 0)
    }


    override fun onStop() {
        super.onStop()
        overridePendingTransition(0, 0)
    }

    abstract fun getWebView(): WebView
}
