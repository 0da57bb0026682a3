/*
 * Wraps a caught exception in a function object that returns that same exception unchanged when
 * invoked.
 */
package com.privetec.sdk.combo.networking

internal class ProcessResponseError(private val e: Exception): () -> Throwable {
    override fun invoke(): Throwable {
        return e
    }
}
