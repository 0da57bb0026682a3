/*
 * Shortcuts to InternalError's two constructors: explicit message plus cause, or message derived
 * from cause.
 */
package com.privetec.sdk.combo.model.error

internal object Errors {

    fun create(message: String, cause: Throwable? = null): InternalError {
        return InternalError(message, cause)
    }

    fun create(cause: Throwable? = null): InternalError {
        return InternalError(cause)
    }

}
