package com.privetec.sdk

import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.LoginInfo
import com.privetec.sdk.seayooaccount.view.LoginMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    private val server = StandInServer(GAME_ID, PUBLISHABLE_KEY).start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun logoutClearsTheUserAndTheStoredAccount() {
        val activity = startGame(server)
        val info = loginBySmsCode(server, activity).first!!.loginInfo
        assertEquals(info, ComboSDK.getLoginInfo())

        ComboSDK.logout()
        idleUntil { ComboSDK.getLoginInfo() == LoginInfo() }

        // No stored account is left to log in with: the next login asks for the phone number.
        pauseLikeAPlayer()
        ComboSDK.login(activity) { _, _ -> }
        launched(LoginMainActivity::class.java)
        assertTrue(server.requestsTo("/v1/verify-login-token").isEmpty())
    }
}
