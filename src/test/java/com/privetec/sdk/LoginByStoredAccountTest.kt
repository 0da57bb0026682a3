/*
 * Logs in by SMS code once, then calls login again. The second login must reuse the stored account
 * without showing any screen. It must keep the same combo id but get a new identity token, and
 * verify the stored login token exactly once. The single login-with-otp request is the first
 * login's, so the second login made none.
 */
package com.privetec.sdk

import com.privetec.sdk.api.model.result.LoginResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.accounts

@RunWith(RobolectricTestRunner::class)
class LoginByStoredAccountTest : ServerTest() {
    @Test
    fun theAccountOfTheLastLoginLogsThePlayerInWithoutAScreen() {
        val activity = startGame(server)
        val first = loginBySmsCode(server, activity).first!!.loginInfo
        pauseLikeAPlayer()

        val (login, error) = loginResult(activity)

        assertNull(error)
        val info = (login as LoginResult).loginInfo
        assertEquals(first.comboId, info.comboId)
        // A new token shows that a real sign-in happened, not a replay of the first login's token.
        assertNotEquals(first.identityToken, info.identityToken)
        assertTrue(server.accounts.isIdentityToken(info.identityToken))
        assertEquals(1, server.requestsTo("/v1/verify-login-token").size)
        assertEquals(1, server.requestsTo("/v1/login-with-otp").size)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
