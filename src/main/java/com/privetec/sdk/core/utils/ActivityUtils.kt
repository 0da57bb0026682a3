/*
 * Guarded helpers for launching activities. Each start call checks its receiver first, then runs
 * inside runCatching, so a launch failure goes to printStackTrace instead of propagating.
 */
package com.privetec.sdk.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

fun Context?.checkNotNull(noDebug: Boolean = false): Boolean {
    // A null receiver throws unless noDebug is true, in which case it just returns false.
    if (noDebug.not() && this == null) {
        throw IllegalArgumentException("ActivityUtils#.checkNotNull: context can't be null")
    }
    return this != null
}

fun Activity?.checkNotNull(): Boolean {
    return this != null && isFinishing.not()
}

fun Activity.startSafeActivity(intent: Intent) {
    // This resolves to the Activity overload, so nothing starts while the activity is finishing.
    if (checkNotNull()) {
        runCatching {
            startActivity(intent)
        }.onFailure {
            printStackTrace { it }
        }
    }
}

fun Context.startSafeActivity(intent: Intent) {
    // This resolves to the Context overload, which passes for any non-null receiver.
    if (checkNotNull()) {
        runCatching {
            // 应用外启动 Activity，FLAG_ACTIVITY_NEW_TASK 是必要参数
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }.onFailure {
            printStackTrace { it }
        }
    }
}

fun Activity.startSafeActivityForResult(intent: Intent, requestCode: Int) {
    if (checkNotNull()) {
        runCatching {
            startActivityForResult(intent, requestCode)
        }.onFailure {
            printStackTrace { it }
        }
    }
}
