/*
 * Receives HttpProxy.post outcomes on the main thread: parsed result or error.
 */
package com.privetec.sdk.seayooaccount.network

import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult

interface IResponseResultCallBack<T> {
    fun onSuccess(result: T?)

    fun onError(error: ErrorResponseResult?)
}
