/*
 * Wraps internal-flow failures in one Throwable whose errorMsg is the user-facing text, either
 * passed in or derived from the cause; toString formats both for debug output.
 */
package com.privetec.sdk.combo.model.error

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

/** 仅供内部流程使用的错误对象 */
class InternalError : Throwable {

    /** 内部流程统一错误提示。在不处理没有具体错误信息的问题时，通常是提示用户“系统错误”*/
    val errorMsg: String

    /**
     * @param errorMsg 错误提示语
     * @param cause 引发错误的上游错误
     */
    constructor(errorMsg: String = "", cause: Throwable? = null) : super(errorMsg, cause) {
        this.errorMsg = errorMsg
    }

    /**
     * @param cause 引发错误的上游错误
     */
    constructor(cause: Throwable? = null) : super(cause) {
        // A null cause also yields the system-error text; super(cause) keeps Throwable.message
        // separate from errorMsg.
        this.errorMsg = when (cause) {
            //如果上游错误是BaseCause，那么直接取其提示语作为统一错误提示
            is BaseCause -> cause.description
            //如果上游错误不是BaseCause，那么无法知道其意图，统一提示为“系统错误”
            else -> getStringById(R.string.combo_system_error)
        }
    }

    /**
     * 用于调试模式下输出此错误
     */
    override fun toString(): String {
        val result = StringBuilder()
        result.append("errorMsg = $errorMsg\n")
        // The cause line is omitted entirely when there is no upstream error.
        if (cause != null) {
            result.append("cause = \"$cause\"")
        }
        return result.toString()
    }

}
