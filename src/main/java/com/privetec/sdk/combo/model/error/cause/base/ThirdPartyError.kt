/*
 * Base for causes tied to an external module's failure: subclasses supply the module name,
 * external code and external message, while the extra data and tracking flag stay mutable here.
 */
package com.privetec.sdk.combo.model.error.cause.base

import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError

/**
 *　关联第三方错误的基类
 */
abstract class ThirdPartyError(
    /** 附加信息*/
    var extra: Map<String, String>? = null,

    /** 是否打开 tracking */
    var enableTracking: Boolean = true,

    override val cause: Throwable? = null
) : BaseCause() {

    /** 模块名称 */
    abstract val moduleName: String

    /** 三方错误码*/
    abstract val thirdPartyCode: String

    /** 三方错误信息*/
    abstract val thirdPartyMessage: String

    /**
     * Passes this cause to Errors.create, which builds the InternalError from it.
     */
    fun convertInternalError(): InternalError {
        return Errors.create(this)
    }

}
