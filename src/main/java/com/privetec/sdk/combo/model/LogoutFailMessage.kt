package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 退出失败消息
 */
class LogoutFailMessage(
    /** 错误  */
    val error: InternalError
)
