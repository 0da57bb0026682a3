package com.privetec.sdk.combo.model.payment

/**
 * 订单信息，由 confirm-order 的响应转换而来
 */
data class Order(
    val amount: Int,
    val currency: String,
    val orderId: String,
    val productId: String,
    val productName: String,
    val quantity: Int,
    val status: String,
    val store: String
)
