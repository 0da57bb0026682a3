/*
 * Starts the SDK with the example game's ids and the endpoint from a system property, then
 * requests login right away. It prints whichever of result or error arrives and records completion
 * in a static flag that ExampleRun polls.
 */
package com.privetec.example

import android.app.Activity
import android.os.Bundle
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.options.StartOptions

/**
 * The example game's Activity: start, then login, printing each result. The endpoint is the
 * setting `combo.endpoint`.
 */
class GameActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An unset property gives an empty endpoint, never null.
        val endpoint = System.getProperty("combo.endpoint", "")
        ComboSDK.start(this, StartOptions("example_game", "pk_example", endpoint))
        println("start: called with endpoint $endpoint")
        ComboSDK.login(this) { result, error ->
            println("login: ${result?.loginInfo ?: error}")
            loginReported = true
        }
    }

    /**
     * Kept in the companion so the test loop can read it without the activity instance. Volatile
     * makes a write from any thread visible to that loop.
     */
    companion object {
        /** Set once the login callback has run. */
        @Volatile
        var loginReported = false
    }
}
