/*
 * Shared helpers and constants for the SDK tests. idleUntil turns the SDK's callback APIs into
 * blocking calls by pumping the main looper, and the other waiting helpers build on it.
 * pauseLikeAPlayer keeps consecutive calls outside the SDK's double-call guard. ServerTest gives
 * each test its own server, which is stopped after the test.
 */
package com.privetec.sdk

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.LoginInfo
import com.privetec.sdk.api.model.options.StartOptions
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

const val GAME_ID = "demo_game"
const val PUBLISHABLE_KEY = "pk_demo"

/** Runs the main looper until the condition holds, while IO threads do their work. */
fun idleUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    // The deadline is computed once; the condition is then polled until it holds or the deadline
    // passes.
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        // Throws IllegalStateException("timed out") after the deadline, so a missing callback
        // fails the test instead of hanging it.
        check(System.currentTimeMillis() < end) { "timed out" }
        // Robolectric runs main-looper tasks only when idled, so without this, callbacks posted
        // there would never fire.
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives background threads time to work between polls.
        Thread.sleep(5)
    }
}

/** The SDK's guard drops a second call within 500 ms, as it would a double tap. */
fun pauseLikeAPlayer() = Thread.sleep(600)

/** The game's part: onApplicationCreate, then start from a running activity. */
fun startGame(server: StandInServer, key: String = PUBLISHABLE_KEY): Activity {
    // onApplicationCreate must come before start, as a game calls it from its Application.
    ComboSDK.onApplicationCreate(RuntimeEnvironment.getApplication())
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // key lets a test start with a wrong publishable key.
    ComboSDK.start(activity, StartOptions(server.gameId, key, server.endpoint))
    return activity
}

/** Calls login and waits for its one callback. */
fun loginResult(activity: Activity): Pair<Any?, ComboSDKError?> {
    var result: Pair<Any?, ComboSDKError?>? = null
    ComboSDK.login(activity) { login, error -> result = login to error }
    idleUntil { result != null }
    return result!!
}

/** The text of the last toast, shown through the SDK's toast layout. */
fun latestToastText(): String =
    (org.robolectric.shadows.ShadowToast.getLatestToast().view as android.widget.TextView).text.toString()

/** Installs WeChat, signed as the real OpenSDK checks it. */
fun installWeChat() {
    // Reads the certificate constant from the OpenSDK by reflection, so the installed package
    // passes the OpenSDK's signature check.
    val certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
        .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
        packageName = "com.tencent.mm"
        @Suppress("DEPRECATION")
        signatures = arrayOf(Signature(certificate))
        applicationInfo = ApplicationInfo().apply {
            packageName = "com.tencent.mm"
            // The OpenSDK reads this metadata entry as the API level that WeChat supports.
            metaData = Bundle().apply { putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000) }
        }
    })
}

/** Logs the player out as a game does, if one is signed in, and waits until the SDK has no user. */
fun logOutIfSignedIn() {
    // An empty LoginInfo() means no one is signed in; the check compares by equality.
    if (ComboSDK.getLoginInfo() == LoginInfo()) return
    ComboSDK.logout()
    // Logout does not finish at once, so the function waits until the SDK reports no user.
    idleUntil { ComboSDK.getLoginInfo() == LoginInfo() }
}

/** A test class with the server stand-in of the game, started for each test. */
abstract class ServerTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a freshly started
     * server.
     */
    protected val server = StandInServer(GAME_ID, PUBLISHABLE_KEY).start()

    @After
    fun stopServer() = server.stop()
}
