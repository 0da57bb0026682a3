/*
 * Tests carrier quick login: with the nvs parameters set and RichAuth reporting pre-login
 * available, login completes from the carrier token alone. The test checks that the token is
 * posted to the login-with-nvs endpoint and that no activity is started. A second login, made
 * after logging out and from a new activity, checks that its loading dialogs attach to that new
 * activity. It relies on the per-test server from ServerTest and on the TestSupport helpers for
 * start, login and timing.
 */
package com.privetec.sdk

import android.app.Activity
import android.content.ContextWrapper
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.result.LoginResult
import com.privetec.sdk.combo.view.LoadingDialog
import com.rich.oauth.core.RichAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.accounts

@RunWith(RobolectricTestRunner::class)
class QuickLoginTest : ServerTest() {
    @Test
    fun theCarrierTokenLogsThePlayerInWithoutAScreen() {
        server.parameters["privetec_account_nvs_enabled"] = true
        server.parameters["privetec_account_nvs_app_id"] = "300011112222"
        server.parameters["privetec_account_nvs_provider"] = "carrier-stand-in"
        // Set before startGame, so both the start and the login below run with pre-login
        // available.
        RichAuth.setPreLoginAvailable(true)
        val activity = startGame(server)

        val (login, error) = loginResult(activity)

        assertNull(error)
        val info = (login as LoginResult).loginInfo
        assertTrue(server.accounts.isIdentityToken(info.identityToken))
        val request = server.requestsTo("/v1/login-with-nvs").single().body.readUtf8()
        assertTrue(request, request.contains("\"provider\":\"carrier-stand-in\""))
        // The body must carry the very token RichAuth last handed out, read back through
        // lastToken.
        assertTrue(request, request.contains("\"token\":\"${RichAuth.getInstance().lastToken}\""))
        assertTrue(request, request.contains("\"carrier\":1"))
        // Null means nothing was started: the player is signed in without any screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(info, ComboSDK.getLoginInfo())

        // The next quick login, from another activity of the game, shows its loading dialog on
        // that activity's sign-in page, not on the first one's.
        logOutIfSignedIn()
        // Waits past the SDK's 500 ms guard, or the second login would be dropped as a repeat.
        pauseLikeAPlayer()
        val next = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Counting first lets the check below look only at dialogs shown by this second login.
        val shownBefore = ShadowDialog.getShownDialogs().size
        assertNull(loginResult(next).second)
        val loading = ShadowDialog.getShownDialogs().drop(shownBefore).filterIsInstance<LoadingDialog>()
        assertTrue(loading.isNotEmpty())
        // A dialog's context wraps the activity, so its base context is compared by identity with
        // the new activity.
        assertTrue(loading.all { (it.context as ContextWrapper).baseContext === next })
    }
}
