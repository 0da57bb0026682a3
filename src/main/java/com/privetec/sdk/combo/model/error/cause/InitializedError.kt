/*
 * Cause for SDK initialization failures; the enum type supplies a numeric code appended to the
 * localized message.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

/**
 * SDK初始化错误
 */
internal class InitializedError(
    val errorType: ErrorType,
    override val cause: Throwable? = null
) : BaseCause() {

    override val description: String get() {
        // Resolved on each read; example: UNINITIALIZED yields the init-error string followed by
        // （2003） in full-width parentheses.
        return getStringById(R.string.combo_sdk_init_error) + "（${errorType.code}）"
    }

    enum class ErrorType(val code: Int) {

        /**
         * 配置文件不存在
         */
        CONFIGURATION_FILE_IS_NOT_EXIST(2001),

        /**
         * 配置文件加载失败
         */
        CONFIGURATION_FILE_LOAD_FAILED(2002),

        /**
         * 未初始化
         */
        UNINITIALIZED(2003),

    }

}
