/*
 * Hosts the announcements page in a WebView held by AnnouncementsManager rather than one built
 * here. It sets the game's orientation and registers on the event bus in onCreate, and unregisters
 * in onDestroy so no events reach a destroyed instance. An AnnouncementsEvent.Closed event on the
 * main thread finishes it without a transition, and each resume dismisses the loading dialog.
 */
package com.privetec.sdk.combo.view

import android.os.Bundle
import com.privetec.sdk.combo.manager.AnnouncementsManager
import com.privetec.sdk.combo.model.AnnouncementsEvent
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.view.web.BaseGameSupportWebActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.view.TransparentWebView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnnouncementsActivity : BaseGameSupportWebActivity() {
    private val tag = "AnnouncementsActivity"

    override fun getWebView(): TransparentWebView {
        // Hands back the manager's shared instance, so the page state lives in the manager.
        return AnnouncementsManager.webView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GameOrientationUtil.setRequestedOrientation(this)
        Bus.register(this)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.i(tag, "onResume")
        LoadingDialogUtil.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeAnnouncements(event: AnnouncementsEvent.Closed) {
        LogUtils.i(tag, "closeAnnouncements called")
        finish()

        // 覆盖转场动画
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }
}
