/*
 * Starts screens from any Context. It can open an in-app web page in WebContentActivity, passing
 * the display options as intent extras, or open an external link with whatever app handles an
 * ACTION_VIEW intent. If an external link fails to open, the failure is logged and shown to the
 * user as a toast instead of being thrown.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.privetec.sdk.R
import com.privetec.sdk.combo.view.WebContentActivity
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils

fun Context.startWebContentActivity(
    url: String,
    showNavigationBar: Boolean = true,
    orientation: String = "",
    isTransparent: Boolean = false
) {
    val intent = Intent(this, WebContentActivity::class.java).apply {
        putExtra(WebContentActivity.URL, url)
        putExtra(WebContentActivity.SHOW_NAVIGATION_BAR, showNavigationBar)
        putExtra(WebContentActivity.ORIENTATION, orientation)
        putExtra(WebContentActivity.IS_TRANSPARENT, isTransparent)
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, and Android throws without it.
        if (this@startWebContentActivity !is Activity) {
            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
    startActivityXAxisAnim(intent)
}

fun Context.openExternalLink(url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    } catch (e: Exception) {
        LogUtils.e({ "openExternalLink" }, { "Failed to open the link:$url.Exception message:${e.message}" })
        ToastUtils.show(R.string.combo_webview_open_url_error)
    }
}
