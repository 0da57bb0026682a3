/*
 * An UnknownHostException whose text also prints its cause, keeping wrapped lookup failures
 * visible.
 */
package com.privetec.sdk.core.networking

import java.net.UnknownHostException

class DnsLookupException(message: String) : UnknownHostException(message) {
    override fun toString(): String {
        return super.toString() + "\nCause: " + cause
    }
}
