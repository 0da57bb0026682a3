/*
 * Covers login by SMS code through the SDK's screens. The first test walks the player from the
 * phone screen, through the agreements dialog, to the code screen. There the server first demands
 * a captcha, which passCaptcha solves. Typing the texted code signs the player in; the result must
 * match getLoginInfo, close both screens and make exactly one sign-in call. The second test
 * recreates the game's activity before login and clears IdPManager's cached reference to it before
 * the sign-in answers. The login must still complete.
 */
package com.privetec.sdk

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.options.StartOptions
import com.privetec.sdk.api.model.result.LoginResult
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.seayooaccount.view.LoginMainActivity
import com.privetec.sdk.seayooaccount.view.LoginOtpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubs.server.accounts
import stubs.server.lastSmsCode

@RunWith(RobolectricTestRunner::class)
class LoginBySmsCodeTest : ServerTest() {
    @Test
    fun theCodeSentToThePhoneAfterTheCaptchaLogsThePlayerIn() {
        val activity = startGame(server)
        var result: Pair<LoginResult?, ComboSDKError?>? = null
        ComboSDK.login(activity) { login, error -> result = login to error }

        // The phone screen: the player forgets the agreements box and agrees in the dialog.
        val phoneScreen = launched(LoginMainActivity::class.java)
        phoneScreen.findViewById<EditText>(com.privetec.sdk.seayooaccount.R.id.et_content).setText(PHONE)
        phoneScreen.findViewById<View>(com.privetec.sdk.seayooaccount.R.id.btn_next).performClick()
        // Tapping next without ticking the agreements shows this dialog; its right button stands
        // for agreeing and carries the player on.
        val agreements = ShadowDialog.getLatestDialog() as AlertDialog
        agreements.findViewById<View>(R.id.combo_alert_dialog_btn_right).performClick()

        // The code screen asks for a code at once; the stand-in first asks for a captcha.
        val codeScreen = launched(LoginOtpActivity::class.java)
        passCaptcha(server)
        val sent = codeScreen.getString(com.privetec.sdk.seayooaccount.R.string.combo_login_send_otp_text)
        val tip = codeScreen.findViewById<TextView>(com.privetec.sdk.seayooaccount.R.id.tv_phone_text)
        // The tip changes to the sent text only once the code request succeeds, so the test waits
        // for it before reading the code.
        idleUntil { tip.text.toString() == sent }
        codeScreen.findViewById<EditText>(com.privetec.sdk.seayooaccount.R.id.et_sms_code)
            .setText(server.lastSmsCode(PHONE))
        idleUntil { result != null }

        assertNull(result!!.second)
        val info = result!!.first!!.loginInfo
        assertEquals("privetec", info.idp)
        assertTrue(info.comboId.isNotEmpty())
        assertTrue(server.accounts.isIdentityToken(info.identityToken))
        assertEquals(info, ComboSDK.getLoginInfo())
        // Both SDK screens close once the login succeeds.
        assertTrue(phoneScreen.isFinishing && codeScreen.isFinishing)
        val otpRequest = server.requestsTo("/v1/create-login-otp").single().body.readUtf8()
        // The code request carried the captcha's answer, so the captcha step was not skipped.
        assertTrue(otpRequest, otpRequest.contains("\"captcha_result\""))
        assertEquals(1, server.requestsTo("/v1/client/sign-in").size)
    }
}

@RunWith(RobolectricTestRunner::class)
class RotatedGameLoginTest : ServerTest() {
    @Test
    fun aGameRotatedBeforeLoginAndGoneBeforeSignInStillLogsThePlayerIn() {
        ComboSDK.onApplicationCreate(RuntimeEnvironment.getApplication())
        val game = Robolectric.buildActivity(Activity::class.java).setup()
        ComboSDK.start(game.get(), StartOptions(GAME_ID, PUBLISHABLE_KEY, server.endpoint))
        // This parameter is set only once the served parameters have arrived, so start has
        // finished before the rotation.
        idleUntil { GlobalParameters.getStringValue("privetec_account_captcha_url").isNotEmpty() }
        // Once started, the player turns the phone: the game's only activity is recreated, and the
        // app keeps running.
        game.recreate()

        var result: Pair<LoginResult?, ComboSDKError?>? = null
        ComboSDK.login(game.get()) { login, error -> result = login to error }
        val codeScreen = reachCodeScreen(server, launched(LoginMainActivity::class.java), PHONE)
        // The activity that called login is finished and collected before the sign-in answers.
        IdPManager.loginCacheActivity!!.clear()
        pauseLikeAPlayer()
        codeScreen.findViewById<EditText>(com.privetec.sdk.seayooaccount.R.id.et_sms_code)
            .setText(server.lastSmsCode(PHONE))
        idleUntil { result != null }

        assertNull(result!!.second)
        assertEquals(result!!.first!!.loginInfo, ComboSDK.getLoginInfo())
    }
}
