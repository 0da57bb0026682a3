/*
 * Base Throwable for error causes, adding an optional cause and a required description.
 */
package com.privetec.sdk.combo.model.error.cause.base

abstract class BaseCause(override val cause: Throwable? = null) : Throwable() {
    /** 对错误的描述 */
    abstract val description: String
}
