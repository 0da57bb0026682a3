/*
 * Cause for failed requests to a url; the description picks a message by first checking
 * connectivity, then the type of the underlying exception.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.getStringById

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

/**
 * 网络错误
 */
internal data class NetWorkError(
    val url: String = "",
    override val cause: Throwable? = null
) : BaseCause() {

    override val description: String get() {
        // Throws if no application context is available, since the connectivity check needs one.
        val context = ApplicationContextProvider.autoContext!!

        // Being offline wins over any cause, so even a timeout then reports disconnection.
        if (!NetworkUtils.isConnected(context)) {
            return getStringById(R.string.combo_internet_disconnected_error)
        }

        // Order matters: ConnectException extends SocketException and must be tested before it;
        // SocketTimeoutException is an InterruptedIOException, so it maps to the timeout message.
        return when (cause) {
            is InterruptedIOException -> getStringById(R.string.combo_request_timeout_error)
            is ConnectException -> getStringById(R.string.combo_tcp_error)
            is SocketException -> getStringById(R.string.combo_network_changed_error)
            is SSLException -> getStringById(R.string.combo_tls_error)
            is UnknownHostException -> getStringById(R.string.combo_dns_error)
            else -> getStringById(R.string.combo_network_error)
        }
    }

    override fun toString(): String {
        return "NetWorkError\nurl = '$url'\ncause = $cause"
    }

}
