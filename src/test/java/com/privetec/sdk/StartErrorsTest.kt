/*
 * Tests that the SDK reports the uninitialized error, recognised by its message ending in （2003）,
 * in four cases: a call made before start, a start with an empty gameId, a start with a wrong
 * publishable key, and a game with no ComboSDK.json in its assets. An empty gameId fails before
 * any request and shows a toast naming gameId. A wrong key still fetches the parameters but leaves
 * the SDK unstarted. GameWithoutConfig hides the app's assets so that the config file cannot be
 * found.
 */
package com.privetec.sdk

import android.app.Activity
import android.app.Application
import android.content.res.AssetManager
import android.content.res.Resources
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.options.StartOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A game whose assets hold no ComboSDK.json. */
class GameWithoutConfig : Application() {
    /**
     * Returning the system resources' assets hides the app's own assets, so ComboSDK.json is never
     * found.
     */
    override fun getAssets(): AssetManager = Resources.getSystem().assets
}

@RunWith(RobolectricTestRunner::class)
class StartErrorsTest : ServerTest() {
    private fun assertUninitialized(activity: Activity) {
        val (login, error) = loginResult(activity)
        assertEquals(null, login)
        assertTrue(error!!.userMessage, error.userMessage.endsWith("（2003）"))
    }

    @Test
    fun aCallBeforeStartAndBadStartsEndInTheUninitializedError() {
        // Only onApplicationCreate runs, so the calls below happen before any start.
        ComboSDK.onApplicationCreate(org.robolectric.RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The download URL asked for before any start.
        var download: ComboSDKError? = null
        ComboSDK.getDownloadUrl { _, error -> download = error }
        idleUntil { download != null }
        // getDownloadUrl made before start fails with the same error as login.
        assertTrue(download!!.userMessage, download!!.userMessage.endsWith("（2003）"))

        ComboSDK.start(activity, StartOptions("", PUBLISHABLE_KEY, server.endpoint))
        assertTrue(latestToastText().contains("gameId"))
        assertUninitialized(activity)
        // The empty gameId stops start before any network call.
        assertTrue(server.requests.isEmpty())

        pauseLikeAPlayer()
        ComboSDK.start(activity, StartOptions(GAME_ID, "pk_wrong", server.endpoint))
        assertUninitialized(activity)
        // The wrong key is not caught locally: the parameters request was still sent.
        assertTrue(server.requestsTo("/v1/client/parameters").isNotEmpty())
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GameWithoutConfig::class)
class NoConfigTest : ServerTest() {
    @Test
    fun aGameWithoutComboSdkJsonEndsInTheUninitializedError() {
        val activity = startGame(server)
        val (login, error) = loginResult(activity)
        assertEquals(null, login)
        assertTrue(error!!.userMessage, error.userMessage.endsWith("（2003）"))
        // Without the config, nothing contacts the server at all.
        assertTrue(server.requests.isEmpty())
    }
}
