package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 商品购买等待中回调消息
 */
class PurchasePendingMessage(
    /** 错误  */
    val error: InternalError
)
