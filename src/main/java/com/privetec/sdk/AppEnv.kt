/*
 * Declares top-level SDK settings; only SDK_NAME can be reassigned at runtime.
 */
package com.privetec.sdk

const val BASE_URL: String =
    "https://api.combo-sdk.example"

const val TIME_INTERVAL: Long = 500

var SDK_NAME = "Combo"

val SDK_VERSION: String
    get() = "0.4.2"
