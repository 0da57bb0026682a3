/*
 * Data class wrapping one LoginInfo value; equality and copy come from it.
 */
package com.privetec.sdk.api.model.result

import com.privetec.sdk.api.model.LoginInfo

data class LoginResult(
    val loginInfo: LoginInfo,
)
