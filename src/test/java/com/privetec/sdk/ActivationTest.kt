package com.privetec.sdk

import android.view.View
import android.widget.EditText
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.result.LoginResult
import com.privetec.sdk.combo.view.ActivationDialog
import com.privetec.sdk.seayooaccount.view.LoginMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.accounts
import stubs.server.lastSmsCode

@RunWith(RobolectricTestRunner::class)
class ActivationTest : ServerTest() {
    @Test
    fun theActivationDialogRefusesTheKeyAndClosingItReturnsToThePhoneScreen() {
        server.accounts.requireActivation(PHONE)
        val activity = startGame(server)
        var result: Pair<LoginResult?, ComboSDKError?>? = null
        // Holds both callback arguments. It stays null until the SDK reports, and the assertions
        // below rely on that.
        ComboSDK.login(activity) { login, error -> result = login to error }
        val codeScreen = reachCodeScreen(server, launched(LoginMainActivity::class.java), PHONE)
        codeScreen.findViewById<EditText>(com.privetec.sdk.seayooaccount.R.id.et_sms_code)
            .setText(server.lastSmsCode(PHONE))

        var dialog: ActivationDialog? = null
        // The dialog appears only after the code is handled, so the test polls the shown dialogs
        // until one is visible.
        idleUntil {
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<ActivationDialog>().firstOrNull()
            dialog?.isShowing == true
        }
        // The key field is a compound view, so the inner EditText is found inside it by its own
        // id.
        dialog!!.findViewById<View>(R.id.combo_activation_code_et_code)
            .findViewById<EditText>(R.id.combo_erl_et_content).setText("KEY-1234-5678")
        dialog!!.findViewById<View>(R.id.combo_activation_code_btn_active).performClick()
        idleUntil { shownToastText() == "The activation key is not valid." }
        // A refused key keeps the dialog open and reports nothing to the game yet.
        assertTrue(dialog!!.isShowing)
        assertNull(result)

        // The player gives up: the stored account is dropped and the phone screen comes back.
        dialog!!.findViewById<View>(R.id.combo_activation_code_iv_close).performClick()
        val phoneScreen = launched(LoginMainActivity::class.java)
        assertFalse(dialog!!.isShowing)
        // No request to verify-login-token shows that closing the dialog did not sign in again
        // with a stored token.
        assertTrue(server.requestsTo("/v1/verify-login-token").isEmpty())
        phoneScreen.onBackPressed()
        idleUntil { result != null }
        // Backing out of the phone screen is what finally completes the login callback, as a
        // cancellation.
        assertEquals("USER_CANCELLED", result!!.second!!.error)
    }
}
