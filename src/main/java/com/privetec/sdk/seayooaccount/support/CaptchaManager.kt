/*
 * Shows a web-hosted captcha inside a dialog and passes its outcome back to the caller. One shared
 * WebView, built by initWebView with a JavaScript bridge named "combo", loads a URL made from the
 * configured captcha base address plus captcha id, provider, config and language. Page events on
 * that WebView create and show the dialog, report when loading finished, and close everything when
 * the captcha page itself fails to load. The page reports close and result through JSCallback,
 * which uses the stored CaptchaCallback. initWebView must run before loadCaptcha, and dismiss
 * swaps in a fresh WebView so the next captcha starts clean.
 */
package com.privetec.sdk.seayooaccount.support

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.configureCookies
import com.privetec.sdk.combo.utils.configureSettings
import com.privetec.sdk.combo.view.web.JSInterface
import com.privetec.sdk.combo.view.web.JSInterfaceCallBack
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.postDelayed
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.widget.CaptchaWebDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

object CaptchaManager {

    private const val TAG = "CaptchaManager"

    /**
     * Reading this before initWebView has run throws UninitializedPropertyAccessException; dismiss
     * replaces it each time.
     */
    private lateinit var webView: WebView

    /**
     * Null while no dialog is shown; onPageStarted creates it and dismiss clears it.
     */
    private var captchaWebDialog: CaptchaWebDialog? = null

    /**
     * Holds the most recent loadCaptcha caller, so a newer call redirects where JSCallback sends
     * close and result events.
     */
    private var callback: CaptchaCallback? = null

    /**
     * Set only after a preload starts and reset by setup.
     */
    private var isPreloadCaptchaUrl: Boolean = false

    fun setup(context: Context) {
        isPreloadCaptchaUrl = false
    }

    /**
     * The flag is set only when the configured address is an http or https URL, so a call that
     * skipped the preload lets a later call try again.
     */
    fun preloadCaptchaUrl(context: Context) {
        if (isPreloadCaptchaUrl) {
            return
        }
        val localWebView = WebView(context)
        localWebView.configureSettings()
        localWebView.configureCookies()
        val captchaUrl = GlobalParameters.getStringValue("privetec_account_captcha_url")
        if (URLUtil.isNetworkUrl(captchaUrl)) {
            localWebView.loadUrl(captchaUrl)
            LogUtils.i(TAG, "WebView Preload CaptchaUrl")
            isPreloadCaptchaUrl = true
        }
    }

    fun initWebView(context: Context) {
        webView = WebView(context).apply {
            configureSettings()
            configureCookies()
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            // The page reaches JSCallback through the window.combo object.
            addJavascriptInterface(JSInterface(context, JSCallback(context)), "combo")
        }
    }

    fun loadCaptcha(
        context: Context,
        captchaId: String,
        captchaProvider: String,
        captchaConfig: String,
        callback: CaptchaCallback
    ) {
        val url = getCaptchaUrl(captchaId, captchaProvider, captchaConfig)
        LogUtils.i(TAG, "Loading URL: $url")

        // Kept in the object because JSCallback has no other way to reach this caller.
        this.callback = callback

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LogUtils.i(TAG, "onPageStarted url = $url")
                // The first page start builds and shows the dialog around the shared WebView; a later
                // navigation or redirect keeps that dialog.
                captchaWebDialog = captchaWebDialog ?: CaptchaWebDialog(context).addWebView(webView).also {
                    it.show()
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtils.i(TAG, "onPageFinished url = $url")
                // Runs on the main thread 100 ms after each finished page load, redirects
                // included.
                CoroutineScope(Dispatchers.Main).postDelayed(100L) {
                    callback.onCaptchaWebDialogShow()
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                LogUtils.e(TAG, "onReceivedError url = ${request?.url}, error = $error")
                val captchaUrl = GlobalParameters.getStringValue("privetec_account_captcha_url")
                // Only a failed load of the captcha address itself closes the dialog; failed
                // sub-resources from other addresses are only logged.
                if (request?.url.toString().contains(captchaUrl)) {
                    ToastUtils.show(getStringById(R.string.combo_network_error))
                    callback.onCaptchaWebDialogClose()
                    dismiss(context)
                }
            }
        }

        webView.loadUrl(url)
    }

    /**
     * Example: base B, id a1, provider p, config {} and language en give
     * B?captcha_id=a1&captcha_provider=p&captcha_config=%7B%7D&lang=en, because
     * appendQueryParameter percent-encodes each value.
     */
    private fun getCaptchaUrl(
        captchaId: String,
        captchaProvider: String,
        captchaConfig: String
    ): String {
        val baseUrl = GlobalParameters.getStringValue("privetec_account_captcha_url")
        val lang = LanguageLocalization.languageCode

        return Uri.parse(baseUrl)
            .buildUpon()
            .appendQueryParameter("captcha_id", captchaId)
            .appendQueryParameter("captcha_provider", captchaProvider)
            .appendQueryParameter("captcha_config", captchaConfig)
            .appendQueryParameter("lang", lang)
            .build()
            .toString()
    }

    /**
     * Clearing the reference makes the next onPageStarted build a new dialog, and the new WebView
     * carries no old page or client into the next load.
     */
    fun dismiss(context: Context) {
        captchaWebDialog?.dismiss()
        captchaWebDialog = null
        initWebView(context)
    }

    /**
     * onCaptchaWebDialogClose fires on a user close and on a captcha load error, but not after a
     * result.
     */
    interface CaptchaCallback {
        fun onCaptchaWebDialogShow()
        fun onCaptchaWebDialogClose()
        fun onCaptchaResult(captchaId: String, captchaResult: String)
    }

    /**
     * Each method moves its work to the main thread before it touches the dialog or the WebView.
     */
    class JSCallback : JSInterfaceCallBack {

        val context: Context

        constructor(context: Context) {
            this.context = context
        }

        override fun close() {
            LogUtils.i(TAG, "JSCallback close")
            CoroutineScope(Dispatchers.Main).launch {
                dismiss(context)
                callback?.onCaptchaWebDialogClose()
            }
        }

        override fun callBack(message: String) {
            LogUtils.i(TAG, "jsCallBack message = $message")
            // Quote the message as a JS string literal so it cannot break out of the call
            val jsMsg = "window.handleComboCallback(${JSONObject.quote(message)})"
            CoroutineScope(Dispatchers.Main).launch {
                // Runs on whichever WebView is current, which after a dismiss is the fresh one.
                webView.evaluateJavascript(jsMsg, null)
            }
        }

        override fun captchaResult(captchaId: String, captchaResult: String) {
            LogUtils.i(TAG, "captchaResult captchaId = $captchaId captchaResult = $captchaResult")
            CoroutineScope(Dispatchers.Main).launch {
                // The caller gets the result before the dialog is torn down.
                callback?.onCaptchaResult(captchaId, captchaResult)
                dismiss(context)
            }
        }

    }

}
