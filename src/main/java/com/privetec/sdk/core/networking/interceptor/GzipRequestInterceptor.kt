/*
 * Compresses outgoing request bodies with gzip as they are written. intercept swaps the body for
 * the wrapper from gzip, marks the request with Content-Encoding: gzip, and hands it to
 * checkAndProceed. Requests without a body, or that already declare an encoding, go through
 * unchanged, so nothing is compressed twice.
 */
package com.privetec.sdk.core.networking.interceptor

import com.privetec.sdk.core.networking.checkAndProceed
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

/**
 * GzipRequestInterceptor 是一个拦截器，用于将 HTTP 请求体压缩为 GZIP 格式
 */
class GzipRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        if (originalRequest.body == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest)
        }
        val compressedRequest: Request = originalRequest.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(originalRequest.method, gzip(originalRequest.body!!))
            .build()
        return checkAndProceed(chain, compressedRequest)
    }

    private fun gzip(body: RequestBody): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return body.contentType()
            }

            override fun contentLength(): Long {
                // -1 means the length is unknown, so OkHttp streams the body with chunked transfer
                // encoding instead of a fixed Content-Length.
                return -1 //'Content-Length' header must be removed for gzip encoding
            }

            override fun writeTo(sink: BufferedSink) {
                val gzipSink: BufferedSink = GzipSink(sink).buffer()
                body.writeTo(gzipSink)
                // Closing writes the gzip trailer; without it the server receives a truncated
                // stream.
                gzipSink.close()
            }
        }
    }

}
