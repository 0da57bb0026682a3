/*
 * Tests that start fetches the client parameters using Basic auth built from the game id and
 * publishable key, with the distro in the query. The fetched values become readable through
 * GlobalParameters. A login called while that request is in flight is queued and then runs once
 * start completes.
 */
package com.privetec.sdk

import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.seayooaccount.view.LoginMainActivity
import okhttp3.Credentials
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : ServerTest() {
    @Test
    fun startFetchesTheParametersAndRunsTheCallQueuedBeforeIt() {
        server.parameters["game_gift_code_url"] = "http://127.0.0.1/gift"
        val activity = startGame(server)
        // Called while the parameters request is in flight: queued, then run after start, when
        // it shows the phone screen of the account module.
        ComboSDK.login(activity) { _, _ -> }
        // Reaching the account module's phone screen shows that the queued login ran.
        launched(LoginMainActivity::class.java)

        val request = server.requestsTo("/v1/client/parameters").single()
        // Credentials.basic builds the expected header, so the SDK must send the game id and key
        // as Basic auth.
        assertEquals(Credentials.basic(GAME_ID, PUBLISHABLE_KEY), request.getHeader("Authorization"))
        assertEquals("test", request.requestUrl!!.queryParameter("distro"))
        // The server-side value is readable after start.
        assertEquals("http://127.0.0.1/gift", GlobalParameters.getStringValue("game_gift_code_url"))
    }
}
