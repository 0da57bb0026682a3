/*
 * Maps an EventLevel to the Sentry level of the same name; null and any other value fall back to
 * DEBUG.
 */
package com.privetec.sdk.sentry

import com.privetec.sdk.combo.model.errortracking.EventLevel

import io.sentry.SentryLevel

internal fun EventLevel?.toSentryLevel(): SentryLevel {
    return when (this) {
        EventLevel.INFO -> SentryLevel.INFO
        EventLevel.WARNING -> SentryLevel.WARNING
        EventLevel.ERROR -> SentryLevel.ERROR
        EventLevel.FATAL -> SentryLevel.FATAL
        else -> SentryLevel.DEBUG
    }
}
