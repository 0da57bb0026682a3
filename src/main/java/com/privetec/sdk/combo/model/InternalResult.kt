package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * The out variance lets Fail, typed InternalResult<Nothing>, stand in for an InternalResult of any
 * T.
 */
sealed class InternalResult<out T> {
    data class Success<T>(val result: T) : InternalResult<T>()
    data class Fail(val error: InternalError) : InternalResult<Nothing>()

    /**
     * Returns `true` if this instance represents successful outcome.
     */
    val isSuccess: Boolean
        get() = this is Success

    /**
     * 获取响应结果
     * - 如果调用结果为 [Success] 返回 [Success.result]
     * - 如果调用结果为 [Fail] 抛出 [NoSuchElementException]
     */
    fun get(): T = when (this) {
        is Success -> result
        is Fail -> throw NoSuchElementException("NetworkResult is a failure. Use `getError` function.")
    }

    /**
     * 获取响应结果包含的错误
     * - 如果调用结果为 [Fail] 返回 [Fail.error]
     * - 如果调用结果为 [Success] 抛出 [NoSuchElementException]
     */
    fun error(): InternalError = when (this) {
        is Success -> throw NoSuchElementException("NetworkResult is a success. Use `get` function.")
        is Fail -> error
    }

    /**
     * Check isSuccess first: get() throws on Fail and error() throws on Success, both
     * NoSuchElementException.
     */
    companion object {
        fun <T> success(value: T): Success<T> = Success(value)
        fun fail(error: InternalError): Fail = Fail(error)
    }
}
