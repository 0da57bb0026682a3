/*
 * Coroutine helpers: postDelayed launches a job that runs a block after a delay, and
 * resumeIfActive resumes a continuation only while it is active.
 */
package com.privetec.sdk.core.utils

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

fun CoroutineScope.postDelayed(timeMillis: Long, block: suspend () -> Unit): Job =
    launch {
        // If the returned Job is cancelled before the delay ends, block never runs.
        delay(timeMillis)
        block()
    }

fun <T> CancellableContinuation<in T>.resumeIfActive(value: T) {
    if (isActive) {
        resume(value)
    }
}
