/*
 * Cause for a server reply carrying a status code, error fields and trace id; toString lists them
 * all for debugging.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

/**
 * 服务端错误
 */
internal data class ServerError(
    val url: String = "",
    val statusCode: Int,
    val error: String = "",
    val errorMsg: String = "",
    val traceId: String = "",
    override var cause: Throwable? = null
) : BaseCause() {

    override val description: String get() {
        // The server's errorMsg is shown when non-empty; an empty one falls back to the localized
        // generic server error.
        return errorMsg.ifEmpty { getStringById(R.string.combo_server_error) }
    }

    override fun toString(): String {
        return "ServerError\nurl = '$url'\nstatusCode = $statusCode\nerror = '$error'\nerrorMsg = '$errorMsg'\ntraceId = '$traceId'\ncause = $cause"
    }

}
