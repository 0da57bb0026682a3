/*
 * Shows the gift-code page in the WebView held by GiftCodeManager. It registers on the event bus
 * in onCreate and unregisters in onDestroy. A RedeemGiftCodeEvent.Closed event delivered on the
 * main thread finishes it. Unlike the announcements screen, it keeps the default exit transition.
 */
package com.privetec.sdk.combo.view

import android.os.Bundle
import android.webkit.WebView
import com.privetec.sdk.combo.manager.GiftCodeManager
import com.privetec.sdk.combo.model.RedeemGiftCodeEvent
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.view.web.BaseGameSupportWebActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GiftCodeActivity : BaseGameSupportWebActivity() {
    private val tag = "GiftCodeActivity"

    override fun getWebView(): WebView {
        return GiftCodeManager.webView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Bus.register(this)
        GameOrientationUtil.setRequestedOrientation(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun close(event: RedeemGiftCodeEvent.Closed) {
        LogUtils.i(tag, "close called")
        finish()
    }
}
