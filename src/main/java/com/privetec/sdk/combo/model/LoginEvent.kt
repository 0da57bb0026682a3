package com.privetec.sdk.combo.model

/**
 * 前台登录事件
 */
data class LoginEvent(
    /** 用户的通用 ID  */
    val comboId: String = "",
    /** 用户的身份标识策略  */
    val idp: String = ""
)
