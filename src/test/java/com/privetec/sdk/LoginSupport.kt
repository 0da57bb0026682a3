/*
 * Shared steps that drive the SDK's login screens under Robolectric. launched turns the next
 * started intent into a running activity. enterPhone and reachCodeScreen carry the player from the
 * phone screen to the code screen. passCaptcha plays the captcha page's part by calling the
 * WebView client's callbacks and the combo bridge by hand. loginBySmsCode strings these into one
 * full login and returns the callback's pair. The flow relies on the server asking for a captcha
 * before each code and keeping the last code sent to each phone.
 */
package com.privetec.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.result.LoginResult
import com.privetec.sdk.combo.view.web.JSInterface
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.support.CaptchaManager
import com.privetec.sdk.seayooaccount.view.LoginMainActivity
import com.privetec.sdk.seayooaccount.view.LoginOtpActivity
import com.privetec.sdk.seayooaccount.widget.CaptchaWebDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer
import stubs.server.accounts
import stubs.server.lastSmsCode

const val PHONE = "13812345678"

/** Waits for the SDK to start an activity, checks it is [cls] and runs it, as Android would. */
fun <T : Activity> launched(cls: Class<T>): T {
    var intent: Intent? = null
    idleUntil {
        // Each read takes the intent off Robolectric's started-activity queue, so a second call
        // waits for the next start.
        intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        intent != null
    }
    // If a different activity started first, the test fails here rather than later on a missing
    // view.
    assertEquals(cls.name, intent!!.component!!.className)
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The player on the phone screen: types the number, ticks the agreements, taps next. */
internal fun LoginMainActivity.enterPhone(phone: String) {
    findViewById<EditText>(R.id.et_content).setText(phone)
    findViewById<View>(R.id.iv_protocol).performClick()
    pauseLikeAPlayer()
    findViewById<View>(R.id.btn_next).performClick()
}

/**
 * The captcha page's part, as the WebView engine and the page would play it: the page starts,
 * redirects once and finishes loading, the player ticks its box, and the page posts its result to
 * the `combo` bridge.
 */
fun passCaptcha(server: StandInServer) {
    // CaptchaManager's webView field is private, so it is read by reflection on each poll.
    val field = CaptchaManager::class.java.getDeclaredField("webView").apply { isAccessible = true }
    var url: String? = null
    idleUntil {
        url = shadowOf(field.get(CaptchaManager) as WebView).lastLoadedUrl
        // A captcha not solved yet: after a login the WebView still holds the last one's page.
        url?.let { Uri.parse(it).getQueryParameter("captcha_id") }?.let(server.accounts::captchaResult) != null
    }
    val webView = field.get(CaptchaManager) as WebView
    shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
    // The second onPageStarted for the same URL stands for the redirect.
    shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
    val dialog = ShadowDialog.getLatestDialog()
    assertTrue(dialog is CaptchaWebDialog && dialog.isShowing && webView.parent != null)
    // The redirect keeps the one dialog.
    assertEquals(1, ShadowDialog.getShownDialogs().count { it is CaptchaWebDialog && it.isShowing })
    shadowOf(webView).webViewClient.onPageFinished(webView, url)
    val captchaId = Uri.parse(url).getQueryParameter("captcha_id")!!
    // The bridge message has the shape {cmd: captcha_result, args: {captcha_id, captcha_result}},
    // with the answer the server holds for that captcha.
    val message = JSONObject().put("cmd", "captcha_result").put(
        "args",
        JSONObject().put("captcha_id", captchaId).put("captcha_result", server.accounts.captchaResult(captchaId))
    )
    (shadowOf(webView).getJavascriptInterface("combo") as JSInterface).postMessage(message.toString())
}

/** From the phone screen to the SMS code screen, once the code has been sent to [phone]. */
internal fun reachCodeScreen(server: StandInServer, phoneScreen: LoginMainActivity, phone: String): LoginOtpActivity {
    phoneScreen.enterPhone(phone)
    val otp = launched(LoginOtpActivity::class.java)
    passCaptcha(server)
    val sent = otp.getString(R.string.combo_login_send_otp_text)
    // The tip shows the sent text only after the code was sent, so the server holds the code once
    // this returns.
    idleUntil { otp.findViewById<TextView>(R.id.tv_phone_text).text.toString() == sent }
    return otp
}

/** A whole login by SMS code, from the game's login call to its one callback. */
fun loginBySmsCode(server: StandInServer, activity: Activity, phone: String = PHONE): Pair<LoginResult?, ComboSDKError?> {
    var result: Pair<LoginResult?, ComboSDKError?>? = null
    ComboSDK.login(activity) { login, error -> result = login to error }
    val otp = reachCodeScreen(server, launched(LoginMainActivity::class.java), phone)
    // The player reads the SMS before typing: the screen drops a code typed within 100 ms of its send.
    pauseLikeAPlayer()
    otp.findViewById<EditText>(R.id.et_sms_code).setText(server.lastSmsCode(phone))
    idleUntil { result != null }
    return result!!
}

/** The text of the last toast, or null while none has been shown. */
fun shownToastText(): String? = runCatching { latestToastText() }.getOrNull()
