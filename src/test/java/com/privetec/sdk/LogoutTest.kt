/*
 * Logs in, calls ComboSDK.logout and waits until getLoginInfo returns an empty LoginInfo. The next
 * login must then open the phone screen and never call the token-verify endpoint. That shows the
 * stored account was removed as well.
 */
package com.privetec.sdk

import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.LoginInfo
import com.privetec.sdk.seayooaccount.view.LoginMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogoutTest : ServerTest() {
    @Test
    fun logoutClearsTheUserAndTheStoredAccount() {
        val activity = startGame(server)
        val info = loginBySmsCode(server, activity).first!!.loginInfo
        assertEquals(info, ComboSDK.getLoginInfo())

        ComboSDK.logout()
        // Once signed out, getLoginInfo returns an empty LoginInfo rather than null.
        idleUntil { ComboSDK.getLoginInfo() == LoginInfo() }

        // No stored account is left to log in with: the next login asks for the phone number.
        pauseLikeAPlayer()
        ComboSDK.login(activity) { _, _ -> }
        launched(LoginMainActivity::class.java)
        assertTrue(server.requestsTo("/v1/verify-login-token").isEmpty())
    }
}
