package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 登录取消回调消息
 */
class LoginCancelMessage(
    /** 错误  */
    val error: InternalError
)
