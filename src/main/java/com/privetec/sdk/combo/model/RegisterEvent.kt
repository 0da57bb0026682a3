package com.privetec.sdk.combo.model

/**
 * 前台注册事件
 */
data class RegisterEvent(
    /** 用户的通用 ID  */
    val comboId: String = "",
    /** 用户的身份标识策略  */
    val idp: String = ""
)
