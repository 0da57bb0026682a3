/*
 * Receives the Weixin payment result and reports it on the event bus as a cancel, a success or a
 * failure, then calls finishAll. Each incoming intent is handed to openApi, which calls back onReq
 * or onResp on this activity. onReq only logs, and onResp reports only pay responses. If openApi
 * is null, the intent is ignored and no callback runs.
 */
package com.privetec.sdk.seayoostore.view

import android.content.Intent
import android.os.Bundle
import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.utils.purchaseCancel
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.combo.view.ComboBaseActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.seayoostore.openApi
import com.privetec.sdk.seayoostore.databinding.PrivetecStoreWeixinAppLayoutBinding
import com.privetec.sdk.seayoostore.networking.PrivetecStoreManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

internal class ComboWXPayEntryActivity :
    ComboBaseActivity<PrivetecStoreWeixinAppLayoutBinding>(),
    IWXAPIEventHandler {
    private val tag = "ComboWXPayEntryActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d({ tag }, { "onCreate call" })
        openApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.d({ tag }, { "onNewIntent call" })
        // Replaces the stored intent so that later reads of intent see the newest delivery, not
        // the one that launched the activity.
        setIntent(intent)
        openApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        LogUtils.d({ tag }, { "onReq call" })
    }

    override fun onResp(resp: BaseResp) {
        LogUtils.d({ tag }, { "onResp call" })
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                -4, -2 -> Bus.purchaseCancel()
                // Sends the current order's id, or an empty string when no order is set.
                0 -> Bus.purchaseSuccess(PurchaseSuccessMessage(PrivetecStoreManager.curOrder?.orderId ?: ""))
                else -> {
                    val errCode = resp.errCode.toString()
                    val errMsg = resp.errStr
                    // Any other code becomes a StoreError that carries the current order, the code
                    // as text and the response's error string.
                    val err = StoreError(PrivetecStoreManager.curOrder, "privetec_store", errCode, errMsg)
                    Bus.purchaseFail(err.convertInternalError())
                }
            }
        }
        // Reached for every response type, not only pay responses.
        finishAll()
    }

}
