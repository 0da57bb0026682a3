package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 分享失败回调消息
 */
class ShareFailMessage(
    /** 错误  */
    val error: InternalError
)
