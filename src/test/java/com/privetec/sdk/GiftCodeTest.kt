/*
 * Exercises ComboSDK.redeemGiftCode in its three paths. With a code, the SDK posts it to the
 * redeem endpoint and reports the server's answer. Without a code, it loads the gift page into the
 * shared GiftCodeManager.webView and opens GiftCodeActivity once the page has loaded. Without a
 * login, it fails before any request. setUp starts the game, makes Robolectric check started
 * activities against the manifest and logs out any earlier session. The redeem helper stores the
 * one callback's pair in result, which the tests poll.
 */
package com.privetec.sdk

import android.app.Activity
import android.webkit.WebView
import com.google.gson.Gson
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.options.RedeemGiftCodeOptions
import com.privetec.sdk.api.model.result.RedeemGiftCodeResult
import com.privetec.sdk.combo.manager.GiftCodeManager
import com.privetec.sdk.combo.view.GiftCodeActivity
import com.privetec.sdk.combo.view.web.JSInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.web
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class GiftCodeTest : ServerTest() {

    private lateinit var activity: Activity
    /**
     * Null until the callback runs, so a test that asserts it is still null proves no callback has
     * come yet.
     */
    private var result: Pair<RedeemGiftCodeResult?, ComboSDKError?>? = null

    @Before
    fun setUp() {
        pauseLikeAPlayer()
        activity = startGame(server)
        // The SDK's screens open only if the manifest declares them.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        logOutIfSignedIn()
        pauseLikeAPlayer()
    }

    private fun redeem(options: RedeemGiftCodeOptions) =
        ComboSDK.redeemGiftCode(activity, options) { redeemed, error -> result = redeemed to error }

    @Test
    fun aGiftCodeIsRedeemedForTheRole() {
        val login = loginBySmsCode(server, activity).first!!.loginInfo
        pauseLikeAPlayer()
        server.web.giftCodes += "SPRING2024"

        redeem(RedeemGiftCodeOptions(7, "r1", "Hero", giftCode = "SPRING2024"))
        idleUntil { result != null }

        assertNull(result!!.second)
        assertNotNull(result!!.first)
        val request = server.requestsTo("/v1/client/redeem-gift-code").single()
        // Gson reads JSON numbers into a Map as Double, so the server id 7 compares as 7.0.
        val body = Gson().fromJson(request.body.readUtf8(), Map::class.java)
        assertEquals(mapOf("identity_token" to login.identityToken, "gift_code" to "SPRING2024", "server_id" to 7.0,
            "role_id" to "r1", "role_name" to "Hero"), body)
        // The server records each redemption as the code, server id and role id joined by spaces.
        assertEquals(setOf("SPRING2024 7 r1"), server.web.redemptions)
    }

    @Test
    fun anUnknownGiftCodeReportsTheServersRefusal() {
        assertNull(loginBySmsCode(server, activity).second)
        pauseLikeAPlayer()

        redeem(RedeemGiftCodeOptions(7, "r1", giftCode = "NO_SUCH_CODE"))
        idleUntil { result != null }

        assertNull(result!!.first)
        val error = result!!.second!!
        // The backend's refusal, with its message for the player.
        assertEquals("SERVER_ERROR", error.error)
        assertEquals("The gift code is not valid.", error.userMessage)
        // The developer message holds the server's raw error code and is also the assertion
        // message, so a failure prints it.
        assertTrue(error.developerMessage, error.developerMessage.contains("error = 'invalid_gift_code'"))
    }

    @Test
    fun withoutACodeTheGiftPageOpensAndItsCloseIsSuccess() {
        assertNull(loginBySmsCode(server, activity).second)
        pauseLikeAPlayer()

        redeem(RedeemGiftCodeOptions(7, "r1", "Hero"))
        // GiftCodeManager.webView may not exist yet, so reading it is wrapped in runCatching and
        // the loop waits until a URL has been loaded.
        idleUntil { runCatching { shadowOf(GiftCodeManager.webView).lastLoadedUrl }.getOrNull() != null }

        val webView = GiftCodeManager.webView
        // The SDK fetched exactly one ticket from the server and passes it to the page in the
        // query, ahead of the lang parameter.
        val ticket = server.web.tickets.keys.single()
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith("${server.parameters["game_gift_code_url"]}?ticket=$ticket&lang="))
        // The screen opens once the page has loaded.
        assertNull(shadowOf(activity).nextStartedActivity)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        val screen = Robolectric.buildActivity(GiftCodeActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get()
        assertSame(webView, screen.findViewById<android.view.ViewGroup>(R.id.webViewContainer).getChildAt(0))
        // Loading the page does not end the call: the callback waits for the page to close.
        assertNull(result)

        // The page's close, on the WebView's JavaBridge thread.
        val js = shadowOf(webView).getJavascriptInterface("combo") as JSInterface
        // postMessage runs on another thread and is joined, so the callback and the screen's
        // finish come only after the main looper is idled.
        thread { js.postMessage("""{"cmd":"close"}""") }.join()
        idleUntil { result != null }

        assertNull(result!!.second)
        assertNotNull(result!!.first)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withoutLoginRedeemingReportsLoginRequired() {
        server.web.giftCodes += "SPRING2024"

        redeem(RedeemGiftCodeOptions(7, "r1", giftCode = "SPRING2024"))
        idleUntil { result != null }

        assertNull(result!!.first)
        assertEquals(activity.getString(R.string.combo_login_required_error), result!!.second!!.userMessage)
        // The login check comes before any network request.
        assertTrue(server.requestsTo("/v1/client/redeem-gift-code").isEmpty())
    }
}
