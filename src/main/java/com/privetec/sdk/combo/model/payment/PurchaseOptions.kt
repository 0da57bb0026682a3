package com.privetec.sdk.combo.model.payment

/**
 * 购买选项，未知支付类型时使用默认实现
 */
open class PurchaseOptions
