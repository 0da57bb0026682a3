package com.privetec.sdk

import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.result.LoginResult
import com.rich.oauth.core.RichAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.accounts

@RunWith(RobolectricTestRunner::class)
class QuickLoginTest : ServerTest() {
    @Test
    fun theCarrierTokenLogsThePlayerInWithoutAScreen() {
        server.parameters["privetec_account_nvs_enabled"] = true
        server.parameters["privetec_account_nvs_app_id"] = "300011112222"
        server.parameters["privetec_account_nvs_provider"] = "carrier-stand-in"
        RichAuth.setPreLoginAvailable(true)
        val activity = startGame(server)

        val (login, error) = loginResult(activity)

        assertNull(error)
        val info = (login as LoginResult).loginInfo
        assertTrue(server.accounts.isIdentityToken(info.identityToken))
        val request = server.requestsTo("/v1/login-with-nvs").single().body.readUtf8()
        assertTrue(request, request.contains("\"provider\":\"carrier-stand-in\""))
        assertTrue(request, request.contains("\"token\":\"${RichAuth.getInstance().lastToken}\""))
        assertTrue(request, request.contains("\"carrier\":1"))
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(info, ComboSDK.getLoginInfo())
    }
}
