package com.privetec.sdk

import android.widget.EditText
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.result.LoginResult
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.view.LoginMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        val wrongCode = code.dropLast(1) + (code.last().digitToInt() + 1) % 10
        codeScreen.findViewById<EditText>(R.id.et_sms_code).setText(wrongCode)
        idleUntil { server.requestsTo("/v1/login-with-otp").isNotEmpty() }
        idleUntil { shownToastText() == "The verification code is incorrect." }
        assertFalse(codeScreen.isFinishing)
        assertTrue(server.requestsTo("/v1/client/sign-in").isEmpty())
        assertNull(result)

        codeScreen.onBackPressed()
        assertTrue(codeScreen.isFinishing)
        phoneScreen.onBackPressed()
        idleUntil { result != null }
        assertNull(result!!.first)
        assertEquals("USER_CANCELLED", result!!.second!!.error)
    }
}
