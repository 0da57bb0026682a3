/*
 * Redeems a gift code for the signed-in user, either straight through ComboClient or by opening a
 * web page tied to a server-issued ticket. The public redeemGiftCode stops on a quick double
 * click, a missing network or a missing identity token, then branches on whether options.giftCode
 * is set. Without a code it checks giftCodeUrl, fetches a ticket and builds the page URL. It then
 * preloads that URL in a fresh WebView held in the shared webView field, and starts
 * GiftCodeActivity only if no main-frame error was reported. webViewLoadFailed is shared by the
 * two WebViewClient callbacks and reset before each load.
 */
package com.privetec.sdk.combo.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.privetec.sdk.R
import com.privetec.sdk.api.model.options.RedeemGiftCodeOptions
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.RedeemGiftCodeEvent
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.configureCookies
import com.privetec.sdk.combo.utils.configureSettings
import com.privetec.sdk.combo.utils.setupJavaScriptInterface
import com.privetec.sdk.combo.view.GiftCodeActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.startSafeActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object GiftCodeManager {

    private const val tag: String = "GiftCodeManager#"
    private var gameId: String? = null
    /**
     * lateinit, so calling getWebView before any ticket page has been opened throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var webView: WebView
    /**
     * Set by onReceivedError and read by onPageFinished for the same load.
     */
    private var webViewLoadFailed: Boolean = false

    /**
     * Re-read from GlobalParameters on every access rather than cached.
     */
    private val giftCodeUrl: String
        get() = GlobalParameters.getStringValue("game_gift_code_url")

    /**
     * Later calls overwrite the stored gameId.
     */
    fun setup(activity: Activity, gameId: String) {
        this.gameId = gameId
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(activity: Activity) {
        // The WebView of the previous ticket page is released before it is replaced.
        if (::webView.isInitialized) webView.destroy()
        webView = WebView(activity)
        webView.configureSettings()
        webView.configureCookies()
        // 启用硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // This is a static switch, so it applies to every WebView in the process, not just this
        // one.
        WebView.setWebContentsDebuggingEnabled(false)
        // The page's close action posts RedeemGiftCodeEvent.Closed and then reports success
        // through Callback.onRedeemGiftCode.
        webView.setupJavaScriptInterface(activity) {
            LogUtils.i(tag, "closeAction")
            Bus.post(RedeemGiftCodeEvent.Closed)
            Callback.onRedeemGiftCode()
        }
    }

    fun getWebView(): WebView {
        return webView
    }

    fun redeemGiftCode(activity: Activity, options: RedeemGiftCodeOptions) {
        LogUtils.i(tag, "redeemGiftCode options = $options")
        // A rejected double click returns without any callback.
        if (UIUtils.isQuickDoubleClick()) {
            LogUtils.i(tag, "redeemGiftCode: Quick double click detected.")
            return
        }
        // The user sees a toast, and the caller also gets the same error through the failure
        // callback.
        if (!NetworkUtils.isConnected(activity)) {
            val error = Errors.create(NetWorkError())
            ToastUtils.show(error.errorMsg)
            Callback.onRedeemGiftCodeFail(error)
            return
        }

        // A null user or an empty token both end in the login-required failure.
        val identityToken = IdPManager.user?.identityToken
        if (identityToken.isNullOrEmpty()) {
            Callback.onRedeemGiftCodeFail(
                InternalError(getStringById(R.string.combo_login_required_error))
            )
            return
        }

        // A null or empty giftCode means the user enters the code on the web page instead.
        if (options.giftCode.isNullOrEmpty()) {
            createGiftCodeTicket(activity, options, identityToken)
        } else {
            redeemGiftCode(
                identityToken,
                options.giftCode,
                options.serverId,
                options.roleId,
                options.roleName
            )
        }

    }

    // 创建礼品码票据并打开礼品码页面 (未传入 giftCode 时使用)
    private fun createGiftCodeTicket(
        activity: Activity,
        options: RedeemGiftCodeOptions,
        identityToken: String
    ) {
        // isNetworkUrl accepts only http and https URLs, so an empty or ftp value fails here
        // before any request is made.
        if (!URLUtil.isNetworkUrl(giftCodeUrl)) {
            val error = InvalidArgumentsError(
                "game_gift_code_url",
                giftCodeUrl,
                InvalidArgumentsError.ErrorType.INVALID_GIFT_CODE_URL
            )
            val internalError = InternalError(error)
            Callback.onRedeemGiftCodeFail(internalError)
            return
        }
        // The Main dispatcher is needed because a successful ticket leads to openGiftCodeUrl,
        // which creates and loads a WebView on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val ticket = ComboClient.createGiftCodeTicket(
                    identityToken,
                    options.serverId,
                    options.roleId,
                    options.roleName
                )
                openGiftCodeUrl(activity, ticket, options)
            } catch (e: InternalError) {
                LogUtils.e(tag, "redeemGiftCode fail = $e")
                Callback.onRedeemGiftCodeFail(e)
            }
        }
    }

    // 兑换礼品码 (传入 giftCode 时使用)
    private fun redeemGiftCode(
        identityToken: String,
        giftCode: String,
        serverId: Int,
        roleId: String,
        roleName: String?
    ) {
        LogUtils.i(
            tag,
            "redeemGiftCode request giftCode = $giftCode serverId = $serverId roleId = $roleId roleName = $roleName"
        )
        CoroutineScope(Dispatchers.Main).launch {
            try {
                ComboClient.redeemGiftCode(
                    identityToken,
                    giftCode,
                    serverId, roleId, roleName
                )
                // Reached only when ComboClient.redeemGiftCode returns without throwing.
                Callback.onRedeemGiftCode()
            } catch (e: InternalError) {
                LogUtils.e(tag, "redeemGiftCode fail = $e")
                Callback.onRedeemGiftCodeFail(e)
            }
        }
    }

    private fun openGiftCodeUrl(
        activity: Activity,
        ticket: String,
        options: RedeemGiftCodeOptions
    ) {
        // The dialog is dismissed in onPageFinished.
        LoadingDialogUtil.show(500L)
        val targetUrl = buildUrl(ticket, options)
        LogUtils.i(tag, "loadPage options = $options \n  buildUrl = $targetUrl ")
        initWebView(activity)
        // Clearing the flag stops an earlier failed load from blocking this one.
        webViewLoadFailed = false
        webView.webViewClient = object : WebViewClient() {
            // onPageFinished also runs after a failed load, so the flag decides whether the
            // activity opens.
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                LogUtils.i(tag, "onPageFinished  $url")

                LoadingDialogUtil.dismiss()
                if (webViewLoadFailed) {
                    LogUtils.i(tag, "webViewLoadFailed")
                } else {
                    // A null width or height defaults to 100.
                    val intent = Intent(activity, GiftCodeActivity::class.java).apply {
                        putExtra("url", url)
                        putExtra("widthRatio", options.width ?: 100)
                        putExtra("heightRatio", options.height ?: 100)
                    }
                    activity.startSafeActivity(intent)
                    // Swapping in a plain client stops later navigations in this WebView from
                    // opening GiftCodeActivity again.
                    webView.webViewClient = object : WebViewClient() {}
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                LogUtils.d(
                    tag,
                    "isForMainFrame = ${request?.isForMainFrame} \n requestUrl = ${request?.url} \n error = ${error?.errorCode}  ${error?.description} "
                )
                // Only an explicit false skips the error; if request is null, null == false is
                // false, so it is handled as a main-frame failure.
                if (request?.isForMainFrame == false) {
                    LogUtils.i(tag, "SubFrame load error (ignorable): URL: ${request.url?.host}")
                    return
                }
                // A null error is logged with code -1.
                val code = error?.errorCode ?: -1
                val description = error?.description
                val message = "onReceivedError = code $code description $description"
                LogUtils.e(tag, message)

                val internalError = InternalError(NetWorkError(targetUrl))
                Callback.onRedeemGiftCodeFail(internalError)

                // Setting the flag makes the onPageFinished that follows skip opening
                // GiftCodeActivity.
                webViewLoadFailed = true
            }
        }

        webView.loadUrl(targetUrl)

    }

    private fun buildUrl(ticket: String, options: RedeemGiftCodeOptions): String {
        return Uri.parse(giftCodeUrl)
            .buildUpon()
            .appendQueryParameter("ticket", ticket)
            .appendQueryParameter("lang", LanguageLocalization.languageCode)
            .build()
            .toString()
    }

}
