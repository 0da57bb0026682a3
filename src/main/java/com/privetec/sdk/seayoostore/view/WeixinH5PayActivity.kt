/*
 * Hosts a WeChat H5 payment page in a WebView and turns its outcome into a purchase result posted
 * on the Bus. The page loads with a Referer header taken from the intent. When the page calls
 * onPayFinish through the JavaScript bridge, or the user taps close, queryPayment asks
 * PrivetecStoreManager for the order status. A "pending" answer is retried after a delay up to a
 * limit, while success or a final failure is posted to the Bus and ends the flow. showDialogTip
 * records which of the two started the query, and so decides whether failures become dialogs or
 * are reported straight away.
 */
package com.privetec.sdk.seayoostore.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchasePending
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.combo.view.ComboBaseActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.core.utils.startSafeActivity
import com.privetec.sdk.seayoostore.BundleKey
import com.privetec.sdk.seayoostore.R
import com.privetec.sdk.seayoostore.databinding.PrivetecStoreWeixinH5LayoutBinding
import com.privetec.sdk.seayoostore.networking.PrivetecStoreManager
import com.privetec.sdk.seayoostore.action
import com.privetec.sdk.seayoostore.utils.PrivetecStoreLoadingDialogUtil

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WeixinH5PayActivity : ComboBaseActivity<PrivetecStoreWeixinH5LayoutBinding>() {
    /**
     * Counts delayed re-queries after "pending" answers. It is reset here at start and when the
     * limit is passed.
     */
    private var queryOrderCount = 0
    /**
     * The limit is passed only when the count exceeds this value. Traced: the first query plus two
     * delayed retries (count 0, then 1) can all answer "pending", and the third "pending" (count
     * 2) gives up.
     */
    private val queryMaxCount = 1
    /**
     * Read once when the activity is constructed, and used as the order in every StoreError built
     * by onPayFailure.
     */
    private val curOrder = PrivetecStoreManager.curOrder
    private var pendingDialog: AlertDialog? = null
    private var failDialog: AlertDialog? = null
    /**
     * True when the query came from the page's onPayFinish, so failures show a dialog and the
     * activity stays open. False when it came from the close button, so failures are posted and
     * the activity finishes.
     */
    private var showDialogTip = false

    override fun initView() {
        PrivetecStoreLoadingDialogUtil.init(this)
        queryOrderCount = 0
        // Missing extras become empty strings, so loadUrl and the Referer header always get a
        // non-null value.
        val h5Url = intent.getStringExtra(BundleKey.H5_URL) ?: ""
        val referer = intent.getStringExtra(BundleKey.REFERER) ?: ""

        binding.apply {
            ivClose.action = {
                showDialogTip = false
                queryPayment()
            }

            // The loading tip stays in front until the first page finishes or the first in-page
            // navigation happens.
            loadTip.visibility = View.VISIBLE
            web.visibility = View.INVISIBLE

            val addHeaders = mapOf("Referer" to referer)

            setupWebView(web, h5Url, addHeaders)
            setupWebViewClient(web, loadTip, addHeaders)
        }
    }

    /**
     * Called on the main thread for each "pending" answer. Once past the limit it drops the
     * loading dialog and hands off to dealPayFailure.
     */
    fun onQueryPaymentAgain() {
        if (queryOrderCount > queryMaxCount) {
            queryOrderCount = 0
            PrivetecStoreLoadingDialogUtil.dismiss()
            dealPayFailure()
        } else {
            MainScope().launch {
                delay(1000L)
                // Retries skip showing the loading dialog, because the dialog from the first query
                // is still up.
                queryPayment(showLoading = false)
                queryOrderCount++
            }
        }
    }

    @JavascriptInterface
    fun onPayFinish() {
        showDialogTip = true
        queryPayment()
    }

    /**
     * Handles a non-pending failure. The page path shows the network error dialog, and the close
     * path reports the failure and finishes.
     */
    fun onQueryPaymentFailure(code: String, msg: String) {
        if (showDialogTip) {
            showFailDialog()
        } else {
            onPayFailure(code, msg)
        }
    }

    /**
     * Reached only when retries run out. On the close path it reports code "pending", which
     * onPayFailure posts as purchasePending rather than purchaseFail.
     */
    private fun dealPayFailure() {
        if (showDialogTip) {
            showPendingDialog()
        } else {
            onPayFailure(
                "pending",
                getString(R.string.combo_payment_result_not_found_text)
            )
        }
    }

    // 显示支付查询不到结果时的提示弹窗
    private fun showPendingDialog() {
        // Each dialog is built once and reused. An already visible dialog is not shown again, so
        // repeated failures do not stack windows.
        if (pendingDialog?.isShowing == true) {
            return
        }
        if (pendingDialog == null) {
            val message = getString(R.string.combo_payment_result_not_found_text)
            pendingDialog = buildAlertDialog(this, message)
        }
        pendingDialog?.safelyShow()
    }

    // 显示支付失败时的提示弹窗
    private fun showFailDialog() {
        if (failDialog?.isShowing == true) {
            return
        }
        if (failDialog == null) {
            val message = getString(R.string.combo_network_error)
            failDialog = buildAlertDialog(this, message)
        }
        failDialog?.safelyShow()
    }

    // 构造弹窗
    private fun buildAlertDialog(
        activity: Activity,
        message: String
    ): AlertDialog {
        return AlertDialog(activity).setContentText(message)
            .setLeftButtonText(
                getString(R.string.combo_acknowledge_button),
                null
            )
    }

    /**
     * Both result callbacks hop onto MainScope, whose dispatcher is the main thread, before they
     * touch dialogs or finish the activity.
     */
    private fun queryPayment(showLoading: Boolean = true) {
        LogUtils.d({ TAG }, { "queryPayment:showLoading = $showLoading" })
        if (showLoading) PrivetecStoreLoadingDialogUtil.show()
        PrivetecStoreManager.queryPayment(
            "weixin_h5",
            { orderId ->
                MainScope().launch {
                    PrivetecStoreLoadingDialogUtil.dismiss()
                    onPaySuccess(orderId)
                }
            },
            { code, msg ->
                MainScope().launch {
                    // The loading dialog is kept on "pending" so it spans the whole retry
                    // sequence.
                    if (code == "pending") {
                        onQueryPaymentAgain()
                    } else {
                        PrivetecStoreLoadingDialogUtil.dismiss()
                        onQueryPaymentFailure(code, msg)
                    }
                }
            }
        )
    }

    private fun setupWebView(
        webView: WebView,
        url: String,
        additionalHttpHeaders: Map<String, String>
    ) {
        webView.setBackground(ColorDrawable(Color.WHITE))
        with(webView.settings) {
            defaultTextEncodingName = "UTF-8"
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            javaScriptCanOpenWindowsAutomatically = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            // This replaces the NARROW_COLUMNS value set above, so SINGLE_COLUMN is the algorithm
            // in effect.
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        // Page scripts reach this activity as kingSoftInterface. Only methods annotated with
        // @JavascriptInterface, here onPayFinish, can be called from them.
        webView.addJavascriptInterface(this, "kingSoftInterface")
        webView.loadUrl(url, additionalHttpHeaders)
    }

    private fun setupWebViewClient(
        webView: WebView,
        loadTip: TextView,
        additionalHttpHeaders: Map<String, String>
    ) {
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                val uri = Uri.parse(url)
                // Links with the weixin scheme go to the system through ACTION_VIEW, and the
                // WebView stays on its current page.
                if ("weixin" == uri.scheme) {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    this@WeixinH5PayActivity.startSafeActivity(intent)
                } else {
                    // The first load in setupWebView does not pass through here; onPageFinished
                    // shows that page.
                    loadTip.visibility = View.GONE
                    webView.visibility = View.VISIBLE
                    // Other links are reloaded by hand so the Referer header goes with each
                    // navigation. Returning true cancels the WebView's own load of the link.
                    view.loadUrl(url, additionalHttpHeaders)
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                loadTip.visibility = View.GONE
                webView.visibility = View.VISIBLE
            }
        }
    }

    fun onPaySuccess(orderId: String) {
        val text = getString(R.string.combo_payment_successful_toast)
        text.showShortToast()
        Bus.purchaseSuccess(PurchaseSuccessMessage(orderId))
        finishAll()
    }

    /**
     * Maps the store code and message into an internal error for curOrder. Both outcomes close the
     * payment flow through finishAll.
     */
    private fun onPayFailure(code: String, msg: String) {
        val error = StoreError(
            curOrder,
            "privetec_store",
            code,
            msg
        ).convertInternalError()
        if (code == "pending") {
            Bus.purchasePending(error)
        } else {
            Bus.purchaseFail(error)
        }
        finishAll()
    }
}
