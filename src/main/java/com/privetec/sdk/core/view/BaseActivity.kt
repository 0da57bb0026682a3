/*
 * Base activity that wraps its base context through LanguageLocalization.attach and calls
 * window.setFullScreen() after creation and again each time the window gains focus. It also offers
 * two helpers for subclasses: one picks the display mode with the highest refresh rate, and the
 * other pads the content view by the display cutout's safe insets.
 */
package com.privetec.sdk.core.view

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.setFullScreen

/**
 * 盒子自己的Activity定义，全屏处理，支持多语言资源动态加载
 */
open class BaseActivity : AppCompatActivity() {
    //debug tag
    private var tag = "BaseActivity"

    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so the activity draws its resources from the
        // wrapped context from the start.
        super.attachBaseContext(LanguageLocalization.attach(newBase))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        window.setFullScreen()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // This runs only when focus is gained; losing focus leaves the window as it is.
            window.setFullScreen()
        }
    }

    /**
     * 设置最高刷新率
     */
    protected fun setMaxRefreshRate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Activity.display needs API 30 (R), hence the version check. A null display returns
            // without changing anything.
            val supportedModes = display?.supportedModes ?: return
            if (supportedModes.isNotEmpty()) {
                // For example, modes at 60, 90 and 120 Hz pick the 120 Hz mode; on a tie the first
                // mode found wins.
                val maxRefreshRateMode =
                    supportedModes.maxByOrNull { it.refreshRate } ?: return
                window.attributes.apply {
                    preferredDisplayModeId = maxRefreshRateMode.modeId
                    LogUtils.i(tag, "maxRefreshRateMode = $maxRefreshRateMode")
                    // The window applies the new preferredDisplayModeId only when the attributes
                    // are assigned back; editing the returned object alone does nothing.
                    window.attributes = this
                }
            } else {
                LogUtils.w(tag, "The display does not support any modes.")
            }
        }
    }

    /**
     * 适应刘海屏
     */
    protected fun adjustContentViewForCutout() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<ViewGroup>(android.R.id.content)) { view, insets ->
            insets.displayCutout?.let {
                view.setPadding(
                    it.safeInsetLeft,
                    it.safeInsetTop,
                    it.safeInsetRight,
                    it.safeInsetBottom
                )
            }
            // With no cutout the padding is left as it is. The insets are returned unconsumed, so
            // children still receive them.
            insets
        }
    }
}
