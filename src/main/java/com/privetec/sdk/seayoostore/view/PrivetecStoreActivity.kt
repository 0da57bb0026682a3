/*
 * Shows a checkout screen for the current store order, lets the user pick a payment method, and
 * reports the outcome on the Bus. The order and purchase options come from PrivetecStoreManager.
 * Confirm routes the chosen PaymentMethodType to requestPayment, which asks the manager for
 * payment arguments. onRequestPaymentSuccess then hands them to the matching Weixin, Alipay or
 * sandbox flow. Every flow ends in onPaySuccess, onPayCancel or onPayFailure, except the Weixin
 * flows, which hand off to Weixin or WeixinH5PayActivity.
 */
package com.privetec.sdk.seayoostore.view

import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.utils.finishYAxisAnim
import com.privetec.sdk.combo.utils.purchaseCancel
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.combo.view.ComboBaseActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.toJson
import com.privetec.sdk.seayoostore.BundleKey
import com.privetec.sdk.seayoostore.R
import com.privetec.sdk.seayoostore.initWXApi
import com.privetec.sdk.seayoostore.openApi
import com.privetec.sdk.seayoostore.action
import com.privetec.sdk.seayoostore.databinding.PrivetecStoreLayoutBinding
import com.privetec.sdk.seayoostore.entiy.RequestPayment
import com.privetec.sdk.seayoostore.networking.PrivetecStoreManager
import com.privetec.sdk.seayoostore.utils.AppInstallUtils
import com.privetec.sdk.seayoostore.utils.PrivetecStoreLoadingDialogUtil
import com.privetec.sdk.seayoostore.widget.PaymentMethodType
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Locale

class PrivetecStoreActivity : ComboBaseActivity<PrivetecStoreLayoutBinding>() {

    private val ivClose by lazy {
        binding.ivClose
    }

    private val tvProductDes by lazy {
        binding.tvProductDes
    }

    private val tvProductTotalPrice by lazy {
        binding.tvProductTotalPrice
    }

    private val btnConfirm by lazy {
        binding.btnConfirm
    }

    private val paymentView by lazy {
        binding.povOption
    }

    /**
     * These values are read once when the activity is created; later changes in PrivetecStoreManager
     * are not seen.
     */
    private var curOrder = PrivetecStoreManager.curOrder
    private var curPrivetecPurchaseOptions = PrivetecStoreManager.curPrivetecPurchaseOptions
    private val methods = PrivetecStoreManager.curPrivetecPurchaseOptions?.paymentMethod
    override fun initView() {
        setupNavigationButtons(
            ivClose,
            null,
            { onPayCancel() }
        )
        tvProductDes.text = curOrder?.let {
            if (it.quantity == 1) {
                "${it.productName} * ${it.quantity}"
            } else {
                it.productName
            }
        } ?: ""
        // A single item shows only the name; otherwise the quantity is appended, so quantity 3 of
        // "Gem" gives "Gem * 3".
        tvProductDes.text = curOrder?.let {
            if (it.quantity == 1) {
                it.productName
            } else {
                "${it.productName} * ${it.quantity}"
            }
        } ?: ""
        // If there is no order, the text is set to null and the view shows nothing.
        tvProductTotalPrice.text = curOrder?.let { it.amount.formatPrice() }
        btnConfirm.action = {
            doPay()
        }
        // With no payment methods, the failure is reported and every activity is finished; the
        // return skips setting up the option list.
        if (methods.isNullOrEmpty()) {
            onPayFailure(
                "no support payment",
                getString(R.string.combo_iap_payment_method_unavailable_error)
            )
            return
        }
        // Offering both Weixin app and Weixin H5 payment is reported as a failure, the same way as
        // no methods.
        if (methods.contains("weixin_app") && methods.contains(
                "weixin_h5"
            )
        ) {
            onPayFailure(
                "weixin double payment",
                getString(R.string.combo_iap_payment_method_weixin_repeat_error)
            )
            return
        }
        paymentView.initItemWithCache(methods)
    }

    private fun doPay() {
        // Any other choice, such as nothing selected, only shows a toast, and no request is sent.
        when (paymentView.getChooseType()) {
            PaymentMethodType.ALIPAY -> requestAliPayment()
            PaymentMethodType.WECHAT_APP -> requestWeixinAppPayment()
            PaymentMethodType.WECHAT_H5 -> requestWeixinH5Payment()
            PaymentMethodType.SANDBOX -> requestSandboxPayment()
            else -> ToastUtils.show("请选择一个支付方式")
        }
    }

    private fun requestAliPayment() {
        // Reads the manager's live options rather than this activity's copy. If neither Alipay
        // method is offered, nothing is requested and the user gets no feedback.
        PrivetecStoreManager.curPrivetecPurchaseOptions?.let {
            // Prefer the v2 Alipay method when the order offers it
            val method = if (it.paymentMethod.contains("alipay_app_v2")) {
                "alipay_app_v2"
            } else if (it.paymentMethod.contains("alipay_app")) {
                "alipay_app"
            } else {
                null
            }
            method?.let { m -> requestPayment(it.orderToken, m) }
        }
    }

    private fun requestWeixinAppPayment() {
        // A missing options object sends an empty order token rather than skipping the request.
        requestPayment(
            curPrivetecPurchaseOptions?.orderToken ?: "",
            "weixin_app"
        )
    }

    private fun requestWeixinH5Payment() {
        requestPayment(
            curPrivetecPurchaseOptions?.orderToken ?: "",
            "weixin_h5"
        )
    }

    /**
     * The loading dialog stays up until one of the two callbacks runs. MainScope runs the callback
     * work on the main thread, so the dialog and UI can be touched from there.
     */
    private fun requestPayment(orderToken: String, paymentMethod: String) {
        PrivetecStoreLoadingDialogUtil.show()
        PrivetecStoreManager.requestPayment(orderToken, paymentMethod, {
            MainScope().launch {
                PrivetecStoreLoadingDialogUtil.dismiss()
                onRequestPaymentSuccess(it.orderId, it.paymentArgs)
            }
        }, {
            MainScope().launch {
                PrivetecStoreLoadingDialogUtil.dismiss()
                onPayFailure("requestPayment fail", it.errorMsg)
            }
        })
    }

    /**
     * Treats the amount as hundredths, so 1999 becomes "19.99" in the default locale, whose
     * decimal separator may differ.
     */
    private fun Int.formatPrice(): String {
        return String.format(Locale.getDefault(), "%.2f", this / 100.0)
    }

    /**
     * 请求支付请求成功回调
     */
    internal fun onRequestPaymentSuccess(orderId: String, paymentArgs: RequestPayment.PaymentArgs) {
        // Picks the flow from the concrete type of the returned arguments. The two Alipay types
        // differ only in the version string passed on.
        when (paymentArgs) {
            is RequestPayment.WeixinAppPaymentArgs -> {
                openWeixinAppPay(paymentArgs)
            }

            is RequestPayment.WeixinH5PaymentArgs -> {
                openWeixinH5Pay(paymentArgs)
            }

            is RequestPayment.AlipayAppPaymentArgs -> {
                openAliPay(orderId, paymentArgs.orderInfo, "v1")
            }

            is RequestPayment.AlipayAppV2PaymentArgs -> {
                openAliPay(orderId, paymentArgs.orderInfo, "v2")
            }

            is RequestPayment.PrivetecSandboxPaymentArgs -> {
                openSandboxPay()
            }
        }
    }

    private fun openSandboxPay() {
        PrivetecStoreLoadingDialogUtil.show()
        // The id that queryPayment hands back is passed to onPaySuccess as the order id. On
        // failure, the manager's code and message are reported as they are.
        PrivetecStoreManager.queryPayment(
            "privetec_sandbox", {
                MainScope().launch {
                    PrivetecStoreLoadingDialogUtil.dismiss()
                    getString(R.string.combo_payment_successful_toast).showShortToast()
                    onPaySuccess(it)
                }
            }, { code, msg ->
                MainScope().launch {
                    PrivetecStoreLoadingDialogUtil.dismiss()
                    onPayFailure(code, msg)
                }
            })
    }

    private fun openAliPay(orderId: String, orderInfo: String, version: String) {
        PrivetecStoreLoadingDialogUtil.show()
        // The orderId from the payment request is the one reported on success. The order info
        // itself goes only to Alipay.
        PrivetecStoreManager.doAliPay(this, orderInfo, version, {
            MainScope().launch {
                PrivetecStoreLoadingDialogUtil.dismiss()
                onPaySuccess(orderId)
            }
        }, { code, msg ->
            MainScope().launch {
                PrivetecStoreLoadingDialogUtil.dismiss()
                // Only the code "cancel" counts as a user cancel; any other code is a failure.
                if (code == "cancel") {
                    onPayCancel()
                } else {
                    onPayFailure(code, msg)
                }
            }
        })
    }

    private fun openWeixinAppPay(appPaymentArgs: RequestPayment.WeixinAppPaymentArgs) {
        if (AppInstallUtils.isWeixinInstall(this)) {
            // Initialises the Weixin API with the order's appId before sending, so openApi is
            // ready to use. The PayReq fields are copied one for one from the server arguments.
            initWXApi(this, appPaymentArgs.appId)
            val req = PayReq().apply {
                appId = appPaymentArgs.appId
                partnerId = appPaymentArgs.partnerId
                prepayId = appPaymentArgs.prepayId
                packageValue = appPaymentArgs.wxPackage
                nonceStr = appPaymentArgs.nonceStr
                timeStamp = appPaymentArgs.timestamp
                sign = appPaymentArgs.sign
            }
            LogUtils.d({ TAG }, { "request:${req.toJson()}" })
            openApi?.sendReq(req)
        } else {
            // When Weixin is missing, only a toast is shown and this screen stays open, so another
            // method can be chosen.
            ToastUtils.show(R.string.combo_payment_weixin_not_installed_toast)
        }
    }

    private fun openWeixinH5Pay(h5PaymentArgs: RequestPayment.WeixinH5PaymentArgs) {
        if (AppInstallUtils.isWeixinInstall(this)) {
            // Passes the H5 URL and referer to WeixinH5PayActivity, then closes this screen
            // without posting any Bus event.
            popActivityY(WeixinH5PayActivity::class.java) {
                putExtra(BundleKey.H5_URL, h5PaymentArgs.h5Url)
                putExtra(BundleKey.REFERER, h5PaymentArgs.referer)
            }
            finishYAxisAnim()
        } else {
            ToastUtils.show(R.string.combo_payment_weixin_not_installed_toast)
        }
    }

    private fun requestSandboxPayment() {
        requestPayment(
            curPrivetecPurchaseOptions?.orderToken ?: "",
            "privetec_sandbox"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears only this activity's copy; PrivetecStoreManager keeps its own.
        curPrivetecPurchaseOptions = null
    }

    internal fun onPaySuccess(orderId: String) {
        // Posts one success event, then closes every activity of the flow.
        Bus.purchaseSuccess(PurchaseSuccessMessage(orderId))
        finishAll()
    }

    internal fun onPayCancel() {
        Bus.purchaseCancel()
        finishAll()
    }

    internal fun onPayFailure(code: String, msg: String) {
        // Wraps the code and message in a StoreError tied to the current order, with source
        // "privetec_store", before posting it.
        Bus.purchaseFail(
            StoreError(
                this.curOrder,
                "privetec_store",
                code,
                msg
            ).convertInternalError()
        )
        finishAll()
    }
}
