/*
 * Drives the real-name form from start to finish. A game is started and logged in by SMS code, and
 * ComboSDK.authRealName opens RealNameLoginActivity. The local submit helper types into both
 * fields, clicks submit and returns the toast that follows. Three bad entries must each give their
 * own toast with no request to the server. A valid entry then shows the success panel, and the
 * back button delivers the callback. That callback must carry a new identity token the server
 * knows, with the name stored against PHONE.
 */
package com.privetec.sdk

import android.view.View
import android.widget.EditText
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.result.AuthRealNameResult
import com.privetec.sdk.combo.view.RealNameLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.accounts

@RunWith(RobolectricTestRunner::class)
class AuthRealNameTest : ServerTest() {
    @Test
    fun theFormRefusesBadEntriesThenLeavingReportsTheNewIdentityToken() {
        val activity = startGame(server)
        val login = loginBySmsCode(server, activity).first!!.loginInfo
        pauseLikeAPlayer()
        var result: Pair<AuthRealNameResult?, ComboSDKError?>? = null
        ComboSDK.authRealName(activity) { authResult, error -> result = authResult to error }
        val form = launched(RealNameLoginActivity::class.java)

        // Each field is an included layout, so its EditText is found inside it by the shared
        // content id; the return value is the toast the click raised.
        fun submit(name: String, number: String): String {
            form.findViewById<View>(R.id.et_name)
                .findViewById<EditText>(R.id.combo_erl_et_content).setText(name)
            form.findViewById<View>(R.id.et_number)
                .findViewById<EditText>(R.id.combo_erl_et_content).setText(number)
            // The screen shows one toast per 2 s: the player reads the last one first.
            Thread.sleep(2100)
            form.findViewById<View>(R.id.btn_submit).performClick()
            return latestToastText()
        }
        // A blank name, a one-character name and a 14-character number (ID_NUMBER has 18) are
        // refused in that order, each with its own message.
        assertEquals(form.getString(R.string.combo_real_name_required_toast), submit(" ", ID_NUMBER))
        assertEquals(form.getString(R.string.combo_real_name_invalid_toast), submit("李", ID_NUMBER))
        assertEquals(form.getString(R.string.combo_identity_card_invalid_toast), submit("李雷", "11010519491231"))
        // All three refusals are checked in the app, so the real-name endpoint has seen no request
        // yet.
        assertTrue(server.requestsTo("/v1/client/auth-real-name-app").isEmpty())

        submit("李雷", ID_NUMBER)
        val success = form.findViewById<View>(R.id.rl_success)
        idleUntil { success.visibility == View.VISIBLE }
        form.findViewById<View>(R.id.iv_back).performClick()
        idleUntil { result != null }

        assertNull(result!!.second)
        val token = result!!.first!!.identityToken
        assertNotEquals(login.identityToken, token)
        assertTrue(server.accounts.isIdentityToken(token))
        assertEquals("李雷", server.accounts.realNameOf(PHONE))
    }

    private companion object {
        const val ID_NUMBER = "11010519491231002X"
    }
}
