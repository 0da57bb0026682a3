package com.privetec.example

import android.content.Intent
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * Runs the example game under Robolectric against the server stand-in (see README).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class ExampleRun {

    @Test
    fun run() {
        val server = StandInServer("example_game", "pk_example").start()
        // Must be set before the activity is built, because GameActivity reads the property in
        // onCreate.
        System.setProperty("combo.endpoint", server.endpoint)
        Robolectric.buildActivity(GameActivity::class.java).setup()
        val end = System.currentTimeMillis() + 30_000
        var screen: Intent? = null
        // Each pass drains queued main-thread work so pending callbacks can run, and the short
        // sleep gives other threads time. The loop ends on whichever of the three conditions comes
        // first.
        while (!GameActivity.loginReported && screen == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            screen = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            Thread.sleep(10)
        }
        // The account module's login asks the player for a phone number on its own screen.
        screen?.let { println("login: ${it.component?.className?.substringAfterLast('.')} shown, waiting for the player") }
        server.requests.forEach { println("server: ${it.method} ${it.path}") }
        server.stop()
    }
}
