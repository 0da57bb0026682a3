/*
 * Data class holding one order ID string, compared by value.
 */
package com.privetec.sdk.api.model.result

data class PurchaseResult(
        /** 支付成功后，Combo系统分配的平台订单号 */
    val orderId: String,
    )
