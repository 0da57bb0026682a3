/*
 * Turns a 302 response into a 200 whose JSON body carries the Location target, so callers read the
 * redirect link as ordinary data instead of following it. Other responses, and 302s without a
 * Location, pass through unchanged.
 */
package com.privetec.sdk.core.networking.interceptor

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * RedirectInterceptor 是一个拦截器，用于拦截 HTTP 302 重定向请求
 */
class RedirectInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val response = chain.proceed(originalRequest)

        // 检查是否是 302 重定向
        if (response.isRedirect && response.code == 302) {
            val location = response.header("Location")
            println("拦截到重定向链接: $location")

            // 如果 Location 存在，修改响应体以包含 Location 链接
            if (!location.isNullOrEmpty()) {
                // For a Location of /pay/done the body becomes {"web_url": "/pay/done"};
                // newBuilder keeps the original headers, Location included.
                val body = "{\"web_url\": \"$location\"}"
                // 原响应体不再使用，先关闭以释放连接
                response.close()

                // 修改响应的 body 和状态码
                return response.newBuilder()
                    .code(200) // 将重定向状态码修改为 200
                    .body(body.toResponseBody("application/json; charset=utf-8".toMediaTypeOrNull()))
                    .build()
            }
        }

        return response
    }
}
