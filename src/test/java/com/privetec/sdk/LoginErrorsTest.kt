/*
 * Walks the failure paths of the SMS code screen. A wrong code is refused with a toast and the
 * screen stays. An empty 200 answer to the retry keeps the screen open and stops its loading
 * dialog. Backing out of both screens then ends the login with USER_CANCELLED. No sign-in request
 * and no callback may happen before that cancel.
 */
package com.privetec.sdk

import android.os.Looper
import android.widget.EditText
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.result.LoginResult
import com.privetec.sdk.combo.view.LoadingDialog
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.view.LoginMainActivity
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.lastSmsCode

@RunWith(RobolectricTestRunner::class)
class LoginErrorsTest : ServerTest() {
    @Test
    fun aWrongCodeKeepsTheScreenAndBackOnThePhoneScreenCancels() {
        val activity = startGame(server)
        var result: Pair<LoginResult?, ComboSDKError?>? = null
        ComboSDK.login(activity) { login, error -> result = login to error }
        val phoneScreen = launched(LoginMainActivity::class.java)
        val codeScreen = reachCodeScreen(server, phoneScreen, PHONE)

        val code = server.lastSmsCode(PHONE)!!
        // Adds one to the last digit with wrap-around, so the code always differs: 123456 becomes
        // 123457, and 123459 becomes 123450.
        val wrongCode = code.dropLast(1) + (code.last().digitToInt() + 1) % 10
        codeScreen.findViewById<EditText>(R.id.et_sms_code).setText(wrongCode)
        idleUntil { server.requestsTo("/v1/login-with-otp").isNotEmpty() }
        idleUntil { shownToastText() == "The verification code is incorrect." }
        assertFalse(codeScreen.isFinishing)
        assertTrue(server.requestsTo("/v1/client/sign-in").isEmpty())
        assertNull(result)

        // A second later the account server answers the next try with 200 and no body: the
        // screen stays, and its loader does not spin on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Replaces the login-with-otp answer with a 200 that has no body, for the retry that
        // follows.
        server.route("POST /v1/login-with-otp") { MockResponse().setResponseCode(200) }
        pauseLikeAPlayer()
        codeScreen.findViewById<EditText>(R.id.et_sms_code).setText(code)
        // The retry uses the correct code, so only the empty answer can keep the screen open.
        idleUntil { server.requestsTo("/v1/login-with-otp").size == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing })
        assertFalse(codeScreen.isFinishing)
        assertNull(result)

        codeScreen.onBackPressed()
        assertTrue(codeScreen.isFinishing)
        phoneScreen.onBackPressed()
        idleUntil { result != null }
        assertNull(result!!.first)
        // Backing out of the code screen alone only returns to the phone screen; the callback
        // comes once the phone screen is left too.
        assertEquals("USER_CANCELLED", result!!.second!!.error)
    }
}
