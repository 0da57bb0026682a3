package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 登录失败回调消息
 */
class LoginFailMessage(
    /** 错误  */
    val error: InternalError
)
