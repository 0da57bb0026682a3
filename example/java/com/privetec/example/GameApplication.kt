/*
 * Forwards application creation to the SDK, so its setup runs before any activity is created.
 */
package com.privetec.example

import android.app.Application
import com.privetec.sdk.api.ComboSDK

/** The example game's Application: the SDK reads ComboSDK.json here. */
class GameApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ComboSDK.onApplicationCreate(this)
    }
}
