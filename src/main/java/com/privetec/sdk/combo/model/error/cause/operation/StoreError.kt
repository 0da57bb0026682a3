/*
 * Describes an in-app purchase failure reported by an external store module. There is no type
 * split: the description is always the payment-failed string, with the external code in full-width
 * brackets when it is non-empty. The deprecated order still takes part in equality and toString.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.core.utils.getStringById

/** 商店错误 */
data class StoreError internal constructor(
    /** 相关的订单 */
    @Deprecated("1.18.0 版本已经将 Order 信息上传到 Sentry Context") val order: Order? = null,
    override val moduleName: String,
    override val thirdPartyCode: String = "",
    override val thirdPartyMessage: String = "",
    override val cause: Throwable? = null
) : ThirdPartyError() {

    override val description: String
        get() = StringBuilder().apply {
            append(getStringById(R.string.combo_iap_payment_failed))
            // 加上三方错误码
            if (thirdPartyCode.isNotEmpty()) {
                append("（$thirdPartyCode）")
            }
        }.toString()

    /**
     * Includes the deprecated order, so its own toString output appears here whenever an order is
     * set.
     */
    override fun toString(): String {
        return "StoreError\norder = $order\nmoduleName = '$moduleName'\nthirdPartyCode = '$thirdPartyCode'\nthirdPartyMessage = '$thirdPartyMessage'\ncause = $cause"
    }

}
