/*
 * Holds one Retrofit instance whose OkHttp client is built once, when the object is first used.
 * All services from createService share that client's disk cache, interceptor chain, timeouts and
 * timed DNS resolver.
 */
package com.privetec.sdk.core.networking

import com.privetec.sdk.core.networking.interceptor.NetworkInterceptor
import com.privetec.sdk.core.networking.interceptor.RedirectInterceptor
import com.privetec.sdk.core.networking.interceptor.RetryInterceptor
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.LogUtils
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Description: SDK使用的ApiClient
 */
internal object ApiClient {

    const val tag = "ApiClient# "

    /**
     * Built during object initialization, so the application context must already be set before
     * ApiClient is first touched, or the !! below throws.
     */
    private val okHttpClient: OkHttpClient = buildClient()

    private val retrofit: Retrofit = Retrofit
        .Builder()
        .baseUrl("https://api.gamesdk.example")
        .client(okHttpClient)
        .build()

    private fun buildClient(interceptors: List<Interceptor> = emptyList()): OkHttpClient = OkHttpClient().newBuilder().apply {
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
        val cacheSize = 50L * 1024 * 1024
        val cache = Cache(File(ApplicationContextProvider.autoContext!!.cacheDir, "http_cache"), cacheSize)
        cache(cache)
        // Only called with its empty default list here. NetworkInterceptor instances would go on
        // OkHttp's network chain and all others on the application chain.
        for (interceptor in interceptors) {
            if (interceptor is NetworkInterceptor) {
                addNetworkInterceptor(interceptor)
            } else {
                addInterceptor(interceptor)
            }
        }
        val debugLoggerInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
        // Full request and response bodies are logged only while debug logging is enabled.
        debugLoggerInterceptor.level = if (LogUtils.debugLogEnable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        addInterceptor(debugLoggerInterceptor)
        // Application interceptors run in the order added: logging, then retry, then redirect.
        addInterceptor(RetryInterceptor(retryInterval = 1000L))
        // Timeouts in seconds: connect, read and write 15, whole call 20, and DNS resolution 20
        // through HttpDns.
        retryOnConnectionFailure(true)
            .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .callTimeout(DEFAULT_REQUEST_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
            .dns(HttpDns(DEFAULT_DNS_TIMEOUT,TimeUnit.SECONDS))
        // OkHttp's own redirect following is off, so redirects are left to RedirectInterceptor.
        followRedirects(false)
        addInterceptor(RedirectInterceptor())
    }.build()

    /**
     * Retrofit builds a proxy for the given service interface, using the shared base URL and
     * client.
     */
    fun <T> createService(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }
}
