/*
 * Adds every configured header to each request, converting values with toString; addHeader
 * appends, so an existing header of the same name stays alongside.
 */
package com.privetec.sdk.core.networking.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * HeaderInterceptor 是一个拦截器，用于添加 HTTP 请求头
 */
open class HeaderInterceptor(private val headers: Map<String, Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((key, value) in headers) {
            builder.addHeader(key, value.toString())
        }
        return chain.proceed(builder.build())
    }
}
