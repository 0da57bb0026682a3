package com.privetec.sdk.core.networking.interceptor

import okhttp3.Interceptor

/**
 * 网络拦截器
 */
interface NetworkInterceptor : Interceptor
