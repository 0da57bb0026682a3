/*
 * Cause for a bad argument, recording its name and value; an optional ErrorType picks a specific
 * message, otherwise a generic template names the argument.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

/**
 * 无效参数
 */
internal data class InvalidArgumentsError(
    /** 无效参数名 */
    val argument: String,
    /** 参数值 */
    val value: String = "",
    val errorType: ErrorType? = null,
    override val cause: Throwable? = null
) : BaseCause() {

    /**
     * A null errorType falls to the else branch, which formats the generic template with argument,
     * so value never appears in the description.
     */
    override val description: String get() = when (errorType) {
        ErrorType.INVALID_SHORT_LINK -> getStringById(R.string.combo_short_link_invalid_error)
        ErrorType.INVALID_SHORT_LINK_CONFIG -> getStringById(R.string.combo_short_link_config_error)
        ErrorType.INVALID_ANNOUNCEMENTS_URL -> getStringById(R.string.combo_announcements_url_error)
        ErrorType.INVALID_GIFT_CODE_URL->getStringById(R.string.combo_gift_code_url_error)
        else -> String.format(
            getStringById(R.string.combo_invalid_argument_error),
            argument
        )
    }

    enum class ErrorType {
        /** 短链接问题 */
        INVALID_SHORT_LINK,

        /** 短链接配置问题 */
        INVALID_SHORT_LINK_CONFIG,

        /** 礼包码问题 */
        INVALID_GIFT_CODE_URL,

        /** 公告url地址错误 */
        INVALID_ANNOUNCEMENTS_URL
    }

    /**
     * Overrides the data-class toString to print argument, value and cause on separate lines,
     * leaving out errorType.
     */
    override fun toString(): String {
        return "InvalidArgumentsError\nargument = '$argument'\nvalue = '$value'\ncause = $cause"
    }

}
