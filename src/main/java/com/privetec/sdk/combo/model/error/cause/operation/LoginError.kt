/*
 * Describes a login failure reported by an external module as either an unsupported login method
 * or an unknown error. The description is read from string resources on each access. Only the
 * unknown case carries the external code, in full-width brackets.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.core.utils.getStringById

/** 登录错误 */
data class LoginError internal constructor(
    val type: ErrorType = ErrorType.UNKNOWN_ERROR,
    override val moduleName: String,
    override val thirdPartyCode: String = "",
    override val thirdPartyMessage: String = "",
    override val cause: Throwable? = null
) : ThirdPartyError() {

    enum class ErrorType {
        /** 功能不支持 */
        FEATURE_NOT_AVAILABLE,

        /** 未知错误 */
        UNKNOWN_ERROR,
    }

    override val description: String
        get() = when (type) {
            ErrorType.FEATURE_NOT_AVAILABLE -> {
                getStringById(R.string.combo_unsupported_login_method_error)
            }
            else -> {
                // Every type except FEATURE_NOT_AVAILABLE lands here; with thirdPartyCode "1001"
                // the text is the unknown-error string followed by （1001）, while an empty code
                // adds nothing.
                StringBuilder()
                    .append(getStringById(R.string.combo_unknown_error))
                    .append(if (thirdPartyCode.isEmpty()) "" else "（$thirdPartyCode）")
                    .toString()
            }
        }

    /**
     * Replaces the data-class format with one field per line; extra and enableTracking are not
     * printed.
     */
    override fun toString(): String {
        return "LoginError\ntype = $type\nmoduleName = '$moduleName'\nthirdPartyCode = '$thirdPartyCode'\nthirdPartyMessage = '$thirdPartyMessage'\ncause = $cause"
    }
}
