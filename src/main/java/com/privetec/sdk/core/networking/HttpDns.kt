/*
 * Resolves host names on a separate thread so ApiClient's client can stop waiting after a time
 * limit.
 */
package com.privetec.sdk.core.networking

import okhttp3.Dns
import java.net.InetAddress
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * 自定义Dns，带超时的域名解析
 */
internal class HttpDns(private val timeout: Long, private val unit: TimeUnit): Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            val task = FutureTask { return@FutureTask InetAddress.getAllByName(hostname).asList() }
            // A new single-thread executor per lookup; shutdown lets its thread end once the task
            // finishes.
            val service = Executors.newSingleThreadExecutor()
            service.execute(task)
            service.shutdown()
            // Waits at most the given time, 20 seconds from ApiClient; on timeout the lookup
            // thread keeps running.
            task.get(timeout, unit)
        } catch (e: Exception) {
            // Timeouts, unknown hosts and interruptions all become a DnsLookupException carrying
            // the original as its cause.
            throw DnsLookupException("Broken system behaviour for dns lookup of $hostname").also { it.initCause(e) }
        }
    }
}
