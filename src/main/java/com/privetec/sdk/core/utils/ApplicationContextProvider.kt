/*
 * A process-wide, mutable holder for a Context. It stays null until something assigns it.
 */
package com.privetec.sdk.core.utils

import android.content.Context

/**
 * Holds the application context from onApplicationCreate on, for code that has no context of its
 * own.
 */
object ApplicationContextProvider {
    var autoContext: Context? = null
}
