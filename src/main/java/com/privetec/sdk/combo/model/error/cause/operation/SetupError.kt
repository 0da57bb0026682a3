/*
 * Describes a setup failure reported by an external module. CONFIGURATION_ERROR is the only type,
 * so the description is always the init-failure string, followed by the external code when one is
 * set.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.core.utils.getStringById

data class SetupError internal constructor(
    val type: ErrorType = ErrorType.CONFIGURATION_ERROR,
    override val moduleName: String,
    override val thirdPartyCode: String = "",
    override val thirdPartyMessage: String = "",
    override val cause: Throwable? = null
) : ThirdPartyError() {

    enum class ErrorType {
        /** 配置错误 */
        CONFIGURATION_ERROR
    }

    override val description: String
        get() = when (type) {
            // With thirdPartyCode "E12" this yields the init-error text followed by （E12）; an
            // empty code leaves the base text unchanged.
            ErrorType.CONFIGURATION_ERROR -> StringBuilder().apply {
                val rootError = getStringById(R.string.combo_sdk_init_error)
                append(rootError)
                // 加上三方错误码
                if (thirdPartyCode.isNotEmpty()) {
                    append("（$thirdPartyCode）")
                }
            }.toString()
        }

    /**
     * Multiline dump of the constructor fields, used in place of the data-class format.
     */
    override fun toString(): String {
        return "SetupError\ntype = $type\nmoduleName = '$moduleName'\nthirdPartyCode = '$thirdPartyCode'\nthirdPartyMessage = '$thirdPartyMessage'\ncause = $cause"
    }
}
