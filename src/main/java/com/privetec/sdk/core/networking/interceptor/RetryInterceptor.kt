/*
 * Re-sends a request while the server answers 5xx, up to maxRetry extra attempts, so the default
 * of 5 allows six calls in all. Each retry runs retryInterval milliseconds later on one scheduler
 * thread shared by all instances, while the calling thread blocks on the result.
 */
package com.privetec.sdk.core.networking.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * RetryInterceptor 是一个拦截器，用于在服务端返回 5xx 时进行重试
 */
class RetryInterceptor(private val maxRetry: Int = 5, private val retryInterval: Long = 0) :
    Interceptor {


    private val tag: String = "DefaultInterceptor #"

    override fun intercept(chain: Interceptor.Chain): Response {

        val originalRequest = chain.request()
        var retryCount = 0
        val request = originalRequest.newBuilder().build()
        var response = chain.proceed(request)

        // Each 5xx response is closed before retrying to release its connection; after the last
        // attempt the final 5xx response itself is returned.
        while (response.code in 500..599 && retryCount < maxRetry) {
            retryCount++
            response.close()

            // 使用 ScheduledExecutorService 在 retryInterval 毫秒后重试
            val retryFuture: ScheduledFuture<Response> =
                scheduler.schedule<Response>(
                    { chain.proceed(request) },
                    retryInterval,
                    TimeUnit.MILLISECONDS
                )

            try {
                response = retryFuture.get() // 获取重试请求的响应，阻塞直到重试完成
            } catch (e: Exception) {
                // Any failure of the retried call is wrapped as IOException, the type OkHttp
                // callers expect from proceed.
                throw IOException("Retry failed", e)
            }
        }
        return response
    }

    companion object {
        val scheduler: ScheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor()
    }

}
