/*
 * Lets web page script close its container and receive messages. close runs the supplied action,
 * and callBack passes an escaped message to the page's window.handleComboCallback function.
 */
package com.privetec.sdk.combo.utils

import android.webkit.WebView
import com.privetec.sdk.combo.view.web.JSInterfaceCallBack
import com.privetec.sdk.core.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class JSCallback(
    private val webView: WebView,
    private val closeAction: () -> Unit
) : JSInterfaceCallBack {

    private val tag = "JSCallback#"
    override fun close() {
        LogUtils.i(tag, "JSCallback close")
        closeAction()
    }

    override fun callBack(message: String) {
        LogUtils.i(tag, "jsCallBack message = $message")
        // 将消息转义为 JS 字符串字面量，避免注入脚本
        val script = "window.handleComboCallback(${JSONObject.quote(message)})"
        // Evaluation is posted to Dispatchers.Main, so the WebView is driven from the main thread
        // whichever thread calls callBack.
        CoroutineScope(Dispatchers.Main).launch {
            webView.evaluateJavascript(script, null)
        }
    }

}
