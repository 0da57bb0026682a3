/*
 * Runs an in-app cashier payment. showCashier stores the order and purchase options in this
 * singleton and opens the store screen. requestPayment, doAliPay and queryPayment each start work
 * on a new IO coroutine and report through success and fail callbacks, which run on that
 * background thread. queryPayment reads the stored options, so showCashier must run before it.
 */
package com.privetec.sdk.seayoostore.networking

import android.app.Activity
import android.content.Intent
import com.alipay.sdk.app.PayTask
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.combo.utils.startActivityYAxisAnim
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.seayoostore.entiy.AliPayAppResult
import com.privetec.sdk.seayoostore.entiy.QueryPayment
import com.privetec.sdk.seayoostore.entiy.RequestPayment
import com.privetec.sdk.seayoostore.view.PrivetecStoreActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object PrivetecStoreManager {

    /**
     * Shared state set by showCashier and read by queryPayment. It stays set after a payment ends
     * and is replaced on the next showCashier call.
     */
    var curOrder: Order? = null
    var curPrivetecPurchaseOptions: PrivetecPurchaseOptions? = null


    fun showCashier(
        activity: Activity,
        order: Order,
        privetecPurchaseOptions: PrivetecPurchaseOptions,
    ) {
        this.curOrder = order
        this.curPrivetecPurchaseOptions = privetecPurchaseOptions
        activity.startActivityYAxisAnim(
            Intent(
                activity,
                PrivetecStoreActivity::class.java
            )
        )
    }

    fun requestPayment(
        orderToken: String,
        paymentMethod: String,
        success: (RequestPayment.Response) -> Unit,
        fail: (InternalError) -> Unit,
    ) {
        // A new scope is made on every call and kept nowhere, so nothing here cancels the request.
        CoroutineScope(Dispatchers.IO)
            .launch {
                StoreClient.requestPayment(
                    RequestPayment.Request(orderToken, paymentMethod),
                    success,
                    fail
                )
            }
    }

    fun doAliPay(
        activity: Activity,
        orderInfo: String,
        version: String,
        success: () -> Unit,
        fail: (String, String) -> Unit,
    ) {
        CoroutineScope(Dispatchers.IO)
            .launch {
                // Only the exact string "v2" picks payV2. Any other value, including an empty one,
                // falls back to the v1 call.
                val aliPayAppResult = if (version == "v2") {
                    LogUtils.d({ "doAliPay" }, { "doAliPayV2" })
                    doAliPayV2(
                        activity,
                        orderInfo
                    )
                } else {
                    LogUtils.d({ "doAliPay" }, { "doAliPayV1" })
                    doAliPayV1(
                        activity,
                        orderInfo
                    )
                }
                // When the formatter returns null, neither callback runs, so the caller gets no
                // answer.
                aliPayAppResult?.run {
                    // The result code is prefixed to the reason. For example, "6001" gives
                    // fail("cancel", "6001:pay_cancel"), while "4000" reaches the else branch and
                    // gives fail("fail", "4000:pay_fail").
                    when (resultStatus) {
                        "9000" -> {
                            success()
                        }

                        "6001" -> {
                            fail("cancel", resultStatus + ":pay_cancel")
                        }

                        else -> {
                            fail("fail", resultStatus + ":pay_fail")
                        }
                    }
                }
            }
    }

    private fun doAliPayV1(activity: Activity, orderInfo: String): AliPayAppResult? {
        // PayTask.pay blocks until the payment flow returns. It is reached only from the IO
        // coroutine in doAliPay, not the main thread.
        val result = PayTask(activity).pay(orderInfo, true)
        return AliPayAppResult.formatResult(result)
    }

    private suspend fun doAliPayV2(activity: Activity, orderInfo: String): AliPayAppResult? {
        // withContext keeps the blocking payV2 call on an IO thread whichever dispatcher the
        // caller uses.
        return withContext(Dispatchers.IO) {
            val payResult = PayTask(activity).payV2(orderInfo, true)
            AliPayAppResult.formatResultV2(payResult)
        }
    }

    fun queryPayment(
        paymentMethod: String,
        success: (String) -> Unit,
        fail: (String, String) -> Unit,
    ) {

        CoroutineScope(Dispatchers.IO)
            .launch {
                // If showCashier has not run, the !! throws inside the coroutine and neither
                // callback is invoked.
                StoreClient.queryPayment(
                    QueryPayment.Request(curPrivetecPurchaseOptions!!.orderToken, paymentMethod),
                    success = { paymentResponse ->
                        // paid：已支付；pending：状态未知；其余视为支付失败
                        when (paymentResponse.paymentStatus) {
                            "paid" -> {
                                success(paymentResponse.orderId)
                            }

                            "pending" -> {
                                // "pending" is passed as its own kind, so the caller can tell an
                                // unknown state from a failure. Any other status, such as
                                // "refunded", becomes fail("fail", "支付失败:refunded").
                                fail(
                                    "pending",
                                    "状态未知:" + paymentResponse.paymentStatus
                                )
                            }

                            else -> {
                                fail("fail", "支付失败:" + paymentResponse.paymentStatus)
                            }
                        }
                    },
                    fail = {
                        fail(
                            "fail",
                            it.errorMsg
                        )
                    }
                )
            }

    }

}
