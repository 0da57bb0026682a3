package com.privetec.sdk.combo.model.payment

/**
 * confirm-order 的结果：订单与购买选项
 */
data class StoreConfirmOrderResult(
    val order: Order,
    val purchaseOptions: PurchaseOptions
)
