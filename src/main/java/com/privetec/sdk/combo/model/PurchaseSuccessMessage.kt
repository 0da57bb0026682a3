package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.payment.Transaction

/**
 * 商品购买成功回调消息
 */
data class PurchaseSuccessMessage(
    val orderId: String,
    val transaction: Transaction? = null
)
