package com.privetec.sdk.combo.model.payment

/**
 * Privetec 支付的购买选项
 *
 * @param paymentMethod 服务器给出的可用支付方式
 * @param orderToken 订单 token
 */
class PrivetecPurchaseOptions(
    val paymentMethod: List<String>,
    val orderToken: String
) : PurchaseOptions()
