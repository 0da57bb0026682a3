package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 商品购买失败回调消息
 */
class PurchaseFailMessage(
    val error: InternalError
)
