package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.account.Credential

/**
 * 清除登录 token
 */
data class ClearLoginTokenMessage(val credential: Credential)
