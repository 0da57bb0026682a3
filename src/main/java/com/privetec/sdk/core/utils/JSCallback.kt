package com.privetec.sdk.core.utils

import android.webkit.WebView
import com.privetec.sdk.combo.view.web.JSInterfaceCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * WebView - JavaScript 通信回调实现类，用于处理来自 JavaScript 的回调调用。
 *
 * 该类实现了 [JSInterfaceCallBack] 接口，提供关闭操作、回调消息处理以及
 * 向 WebView 发送评估 JavaScript 代码的能力。
 *
 * @property webView 要与之通信的 [WebView] 实例
 * @property closeAction 关闭操作的回调动作
 */
class JSCallback(
    private val webView: WebView,
    private val closeAction: () -> Unit
) : JSInterfaceCallBack {

    private val tag = "JSCallback#"

    override fun captchaResult(ticket: String, randStr: String) {
        super.captchaResult(ticket, randStr)
    }

    /**
     * 执行关闭操作，触发关闭动作回调。
     */
    override fun close() {
        LogUtils.i(tag, "JSCallback close")
        // closeAction runs on whatever thread close was invoked from, because no dispatch happens
        // here.
        closeAction()
    }

    /**
     * 处理来自 JavaScript 的回调消息，并通过 [WebView] 评估执行相应的 JavaScript 代码。
     *
     * @param message 接收到的回调消息字符串
     */
    override fun callBack(message: String) {
        LogUtils.i(tag, "jsCallBack message = $message")
        // 以转义后的 JS 字符串字面量传入消息，避免引号等字符破坏脚本
        val js = "window.handleComboCallback(${JSONObject.quote(message)})"
        // evaluateJavascript has to run on the main thread, while JavaScript interface calls
        // arrive on a background thread, hence the switch to Main.
        CoroutineScope(Dispatchers.Main).launch {
            webView.evaluateJavascript(js, null)
        }
    }
}
