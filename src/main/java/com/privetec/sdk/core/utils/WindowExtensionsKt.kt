/*
 * Switches a Window into immersive or notch-aware layouts. Each function uses the
 * WindowInsetsController API on Android R and later and the deprecated systemUiVisibility flags
 * before that, except hideSystemUI, which always uses the flags. Null receivers return without
 * doing anything.
 */
package com.privetec.sdk.core.utils

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager

/**
 * 窗口全屏扩展函数
 */
fun Window?.setFullScreen() {
    this ?: return

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Lets content draw under the system bars before they are hidden.
        setDecorFitsSystemWindows(false)
        insetsController?.hide(
            WindowInsets.Type.statusBars() or
                    WindowInsets.Type.navigationBars()
        )
        // Hidden bars come back briefly on a swipe from the screen edge and then hide again.
        insetsController?.systemBarsBehavior =
            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    } else {
        // Assigning replaces every earlier flag on the decor view; the layout flags keep content
        // from shifting when the bars show.
        @Suppress("DEPRECATION")
        decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}

/**
 * 隐藏导航栏扩展函数
 */
fun Window?.hideNavigationBar() {
    this ?: return

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        insetsController?.hide(WindowInsets.Type.navigationBars())
    } else {
        // This assignment replaces all previous flags, so fullscreen flags set earlier by
        // setFullScreen are cleared here.
        @Suppress("DEPRECATION")
        decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}

/**
 * 让内容延伸到刘海屏区域（异形屏）
 */
fun Window.extendIntoNotchArea() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Reassigning attributes pushes the changed params to the window; below Android P the call
        // does nothing.
        attributes = attributes.apply {
            layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}

fun Window?.hideSystemUI() {
    // Runs on every API level; a null window skips it.
    @Suppress("DEPRECATION")
    this?.decorView?.systemUiVisibility =
        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
}
