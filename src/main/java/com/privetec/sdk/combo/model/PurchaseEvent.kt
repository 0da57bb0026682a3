package com.privetec.sdk.combo.model

/**
 * 游戏内消费事件
 */
data class PurchaseEvent(
    val amount: Int = 0,
    val currency: String = "",
    val orderId: String = "",
    val productId: String = "",
    val productName: String = "",
    val quantity: Int = 0,
    val status: String = "",
    val store: String = "",
    val comboId: String = "",
)
