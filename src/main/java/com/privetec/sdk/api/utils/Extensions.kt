/*
 * Maps an InternalError to the public ComboSDKError by testing it against a fixed list of error
 * classes with matched and picking a code string. The first check that matches wins, so an error
 * matching several classes gets the earliest code, and an error matching none becomes
 * UNKNOWN_ERROR.
 */
package com.privetec.sdk.api.utils

import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.convert
import com.privetec.sdk.combo.model.error.matched
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError

/**
 * 实际错误返回
 */
fun convertError(internalError: InternalError): ComboSDKError {
    val errorCode = when {
        internalError.matched(InvalidArgumentsError::class.java) -> {
            // If convert yields null or an errorType other than the two short-link types, the code
            // falls back to INVALID_ARGUMENTS.
            when (internalError.convert(InvalidArgumentsError::class.java)?.errorType) {
                InvalidArgumentsError.ErrorType.INVALID_SHORT_LINK -> "INVALID_SHORT_LINK"
                InvalidArgumentsError.ErrorType.INVALID_SHORT_LINK_CONFIG -> "INVALID_SHORT_LINK_CONFIG"
                else -> "INVALID_ARGUMENTS"
            }
        }
        internalError.matched(NetWorkError::class.java) -> "NETWORK_ERROR"
        internalError.matched(UserCancelled::class.java) -> "USER_CANCELLED"
        internalError.matched(ServerError::class.java) -> "SERVER_ERROR"
        internalError.matched(ThirdPartyError::class.java) -> "THIRD_PARTY_ERROR"
        else -> "UNKNOWN_ERROR"
    }
    // The message comes from errorMsg, and the whole toString text of the internal error is passed
    // as the third argument.
    return ComboSDKError(errorCode, internalError.errorMsg, internalError.toString())
}
