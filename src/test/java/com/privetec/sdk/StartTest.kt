package com.privetec.sdk

import android.os.Looper
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.options.LinkShareOptions
import com.privetec.sdk.api.model.options.StartOptions
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.seayooaccount.view.LoginMainActivity
import okhttp3.Credentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest : ServerTest() {
    @Test
    fun startFetchesTheParametersAndRunsTheCallQueuedBeforeIt() {
        server.parameters["game_gift_code_url"] = "http://127.0.0.1/gift"
        val activity = startGame(server)
        // Called while the parameters request is in flight: queued, then run after start, when
        // it shows the phone screen of the account module.
        var loginCalls = 0
        ComboSDK.login(activity) { _, _ -> loginCalls++ }
        launched(LoginMainActivity::class.java)

        val request = server.requestsTo("/v1/client/parameters").single()
        assertEquals(Credentials.basic(GAME_ID, PUBLISHABLE_KEY), request.getHeader("Authorization"))
        assertEquals("test", request.requestUrl!!.queryParameter("distro"))
        assertEquals("http://127.0.0.1/gift", GlobalParameters.getStringValue("game_gift_code_url"))

        // A later start that fails reports the calls queued behind it, and not the login still on
        // the phone screen.
        pauseLikeAPlayer()
        ComboSDK.start(activity, StartOptions(GAME_ID, "pk_wrong", server.endpoint))
        var share: ComboSDKError? = null
        ComboSDK.share(activity, LinkShareOptions("Invite", "Come play", "${server.endpoint}/invite")) { _, error ->
            share = error
        }
        idleUntil { share != null }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(share!!.userMessage.endsWith("（2003）"))
        assertEquals(0, loginCalls)
    }
}
