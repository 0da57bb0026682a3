/*
 * Helpers for inspecting an InternalError's cause chain: a bounded type search and a direct-cause
 * cast.
 */
package com.privetec.sdk.combo.model.error

/**
 * 判断异常链中是否存在指定的异常（或者是该异常的子类），最大查找层级为5
 */
internal fun InternalError?.matched(throwable: Class<out Throwable>): Boolean {
    var currentException: Throwable? = this
    var index = 0
    // Checks the error itself plus at most four causes, so five levels in total; a null receiver
    // returns false.
    while (currentException != null && index < 5) {
        val isMatched = throwable.isAssignableFrom(currentException.javaClass)
        if (isMatched) {
            return true
        }
        currentException = currentException.cause
        index++
    }
    return false
}

/**
 * 直接上游错误是指定类型时返回该错误，否则返回 null
 */
internal fun <T : Throwable?> InternalError?.convert(clazz: Class<T>): T? {
    // Only the direct cause is tested, never the receiver itself; a null receiver gives null.
    val cause: Throwable? = this?.cause
    return when {
        clazz.isInstance(cause) -> clazz.cast(cause)
        else -> null
    }
}
