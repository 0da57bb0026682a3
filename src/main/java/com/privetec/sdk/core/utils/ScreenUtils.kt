/*
 * Measures an activity's window size in density-independent pixels and returns it as width and
 * height.
 */
package com.privetec.sdk.core.utils

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics

object ScreenUtils {

    fun getScreenWidthAndHeightDp(activity: Activity): Pair<Int, Int> {
        val displayMetrics = DisplayMetrics()
        // API 30 and above use the bounds of the current window metrics; older versions read the
        // default display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            val density = activity.resources.displayMetrics.density
            // The cast truncates, so 1080 px at density 2.75 gives 392.7, which becomes 392.
            val width = (bounds.width() / density).toInt()
            val height = (bounds.height() / density).toInt()
            return Pair(width, height)
        } else {
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val density = displayMetrics.density
            val width = (displayMetrics.widthPixels / density).toInt()
            val height = (displayMetrics.heightPixels / density).toInt()
            return Pair(width, height)
        }
    }
}
