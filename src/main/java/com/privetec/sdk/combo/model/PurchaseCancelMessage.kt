package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 商品购买取消回调消息
 */
class PurchaseCancelMessage(
    /** 错误  */
    val error: InternalError
)
