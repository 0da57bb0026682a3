/*
 * Shared networking helpers: timeout constants in seconds, interceptor response screening, list
 * copying, suspend body reading, call cancellation, and a strict success check.
 */
@file:JvmName("ApiClientKt")

package com.privetec.sdk.core.networking

import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.resumeIfActive
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.Collections

const val DEFAULT_CONNECT_TIMEOUT = 15L
const val DEFAULT_DNS_TIMEOUT = 20L
const val DEFAULT_READ_TIMEOUT = 15L
const val DEFAULT_REQUEST_TIMEOUT = 20L
const val DEFAULT_WRITE_TIMEOUT = 15L

/**
 * 非4xx/5xx且未成功的响应会被关闭
 */
fun checkAndProceed(chain: Interceptor.Chain, request: Request): Response {
    val response = chain.proceed(request)
    val code = response.code
    // For example, a 302 is below 400 and not successful, so it is closed; a 404 stays open so its
    // error body can be read; a 200 passes through.
    if ((code < 400 || code >= 600) && !response.isSuccessful) {
        response.close()
    }
    return response
}

fun <T> List<T>.toImmutableList(): List<T> {
    // Copies first, so later changes to the source list do not show through.
    return Collections.unmodifiableList(toMutableList())
}

/**
 * Reads the whole body on the calling thread before resuming; a missing body yields null.
 */
suspend fun retrofit2.Response<ResponseBody>.responseString(): String? = suspendCancellableCoroutine { consumer ->
    consumer.resumeIfActive(body()?.string())
}

fun <T : Any> cancel(call: Call<T>): Boolean {
    call.cancel()
    // Reports whether the call is now marked cancelled.
    return call.isCanceled
}

internal fun retrofit2.Response<ResponseBody>.isSuccess(): Boolean {
    LogUtils.d({ "HttpClient" }) {
        "response isSuccessful: ${this.isSuccessful}, http-code: ${this.code()}, message: ${this.message()} ."
    }
    // Only exactly 200 counts, so a 204 is false even though isSuccessful is true.
    return (this.isSuccessful && this.code() == 200)
}
