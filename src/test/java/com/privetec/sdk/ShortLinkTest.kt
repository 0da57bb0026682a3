/*
 * Tests ComboSDK.openShortLink against short links registered on the server's web part. A link
 * opens in WebContentActivity with the page settings it carries, or opens in the browser.
 * Otherwise it fails as INVALID_SHORT_LINK, INVALID_SHORT_LINK_CONFIG or login required, with no
 * goto request sent. A page's JS bridge can also open a link and get a reply. Unlike the
 * ServerTest classes, this class shares one server across all its tests, so setUp starts the game
 * again and logs out any player, and every test begins with no user. The pauses keep each SDK call
 * outside the double-call guard of the one before it.
 */
package com.privetec.sdk

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.options.OpenShortLinkOptions
import com.privetec.sdk.api.model.result.OpenShortLinkResult
import com.privetec.sdk.combo.view.WebContentActivity
import com.privetec.sdk.combo.view.web.JSInterface
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ShortLink
import stubs.server.StandInServer
import stubs.server.web
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ShortLinkTest {

    companion object {
        // One server for the class: GamerManager reads the gamer API's address once per process.
        private val server = StandInServer(GAME_ID, PUBLISHABLE_KEY).start()

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    /**
     * Replaced by setUp for each test; open() always passes this activity.
     */
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // Pausing on both sides of start and logout keeps every call out of the 500 ms window of
        // the previous one, even across tests.
        pauseLikeAPlayer()
        activity = startGame(server)
        logOutIfSignedIn()
        pauseLikeAPlayer()
    }

    /**
     * Blocks until the single callback and returns both the result and the error, so a test can
     * check either one.
     */
    private fun open(shortLink: String, gameData: Map<String, String> = emptyMap())
        : Pair<OpenShortLinkResult?, ComboSDKError?> {
        var result: Pair<OpenShortLinkResult?, ComboSDKError?>? = null
        ComboSDK.openShortLink(activity, OpenShortLinkOptions(shortLink, gameData)) { opened, error ->
            result = opened to error
        }
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun openShortLinkOpensTheLinksPageInWebContentActivity() {
        val login = loginBySmsCode(server, activity).first!!.loginInfo
        pauseLikeAPlayer()
        // The screen opens only if the manifest declares it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // The link demands role_id; the call below gives it plus server_id, and both reach the
        // page URL.
        server.web.shortLinks["spring"] = ShortLink(GAME_ID, "${server.endpoint}/pages/spring",
            showNavigationBar = false, orientation = "landscape", requiredGameData = listOf("role_id"),
            transparentBackground = true)

        val (opened, error) = open("spring", mapOf("role_id" to "r1", "server_id" to "7"))

        assertNull(error)
        assertNotNull(opened)
        // The goto request carries the signed-in player's identity token and each game data entry
        // with a "game." prefix.
        val goto = server.requestsTo("/v1/goto/spring").single().requestUrl!!
        assertEquals(login.identityToken, goto.queryParameter("id_token"))
        assertEquals("r1", goto.queryParameter("game.role_id"))
        // Robolectric records the intent without launching anything, so the activity is built from
        // it here.
        val page = Robolectric.buildActivity(WebContentActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get()
        val webView = page.findViewById<WebView>(R.id.webView)
        // The Location of the stand-in's 302.
        assertEquals("${server.endpoint}/pages/spring?role_id=r1&server_id=7&lang=${goto.queryParameter("lang")}",
            shadowOf(webView).lastLoadedUrl)
        // showNavigationBar = false hides the bar.
        assertEquals(View.GONE, page.findViewById<View>(R.id.rl_navigation_bar).visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.requestedOrientation)
        // transparentBackground = true makes the WebView's background clear.
        assertEquals(Color.TRANSPARENT, shadowOf(webView).backgroundColor)
        // A secure page loads no script over plain HTTP.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.settings.mixedContentMode)
    }

    @Test
    fun thePagesBridgeOpensAShortLinkAndGetsTheReply() {
        // idTokenNotRequired lets the link open with no login, since setUp left no user.
        server.web.shortLinks["hub"] = ShortLink(GAME_ID, "${server.endpoint}/pages/hub", idTokenNotRequired = true)
        assertNull(open("hub").second)
        val page = Robolectric.buildActivity(WebContentActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get()
        val webView = page.findViewById<WebView>(R.id.webView)
        // Puts the bridge's call outside the guard window of the open above.
        pauseLikeAPlayer()

        // The page asks for a link the gamer API does not have, on the WebView's JavaBridge thread.
        val js = shadowOf(webView).getJavascriptInterface("combo") as JSInterface
        // The bridge is called on a separate thread, as a WebView calls it off the main thread;
        // the reply is then seen through the last evaluated script.
        thread { js.postMessage("""{"cmd":"open_short_link","args":{"short_link":"gone"}}""") }.join()
        idleUntil { shadowOf(webView).lastEvaluatedJavascript != null }

        // The reply's argument is a JS string literal of JSON text, read as the page's JS would.
        val literal = shadowOf(webView).lastEvaluatedJavascript
            .removePrefix("window.handleComboCallback(").removeSuffix(")")
        // nextValue reads the quoted literal as a JS string, giving the JSON text that is then
        // parsed.
        val reply = JSONObject(JSONTokener(literal).nextValue() as String)
        assertEquals("open_short_link", reply.getString("cmd"))
        assertEquals("SERVER_ERROR", reply.getJSONObject("response").getString("error"))
        assertEquals("Short link \"gone\" not found.", reply.getJSONObject("response").getString("user_message"))
    }

    @Test
    fun aLinkForTheBrowserOpensThereWithoutLogin() {
        // openWith = "browser" makes the SDK start an ACTION_VIEW intent instead of its web
        // screen.
        server.web.shortLinks["survey"] = ShortLink(GAME_ID, "${server.endpoint}/pages/survey",
            openWith = "browser", idTokenNotRequired = true)

        val (opened, error) = open("survey")

        assertNull(error)
        assertNotNull(opened)
        val lang = server.requestsTo("/v1/goto/survey").single().requestUrl!!.queryParameter("lang")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only lang is appended, because no game data was passed.
        assertEquals("${server.endpoint}/pages/survey?lang=$lang", intent.dataString)
    }

    @Test
    fun aLinkOfAnotherGameIsAnInvalidShortLink() {
        assertNull(loginBySmsCode(server, activity).second)
        pauseLikeAPlayer()
        // The link is registered under another game id, so the SDK rejects it before asking goto.
        server.web.shortLinks["theirs"] = ShortLink("another_game", "${server.endpoint}/pages/theirs")

        val (opened, error) = open("theirs")

        assertNull(opened)
        assertEquals("INVALID_SHORT_LINK", error!!.error)
        assertTrue(server.requestsTo("/v1/goto/theirs").isEmpty())
    }

    @Test
    fun missingGameDataIsAnInvalidShortLinkConfig() {
        assertNull(loginBySmsCode(server, activity).second)
        pauseLikeAPlayer()
        server.web.shortLinks["guild"] = ShortLink(GAME_ID, "${server.endpoint}/pages/guild",
            requiredGameData = listOf("role_id", "server_id"))

        // The blank server_id counts as missing; role_id is present, so only server_id is named.
        val (opened, error) = open("guild", mapOf("role_id" to "r1", "server_id" to " "))

        assertNull(opened)
        assertEquals("INVALID_SHORT_LINK_CONFIG", error!!.error)
        assertTrue(error.developerMessage, error.developerMessage.contains("Missing fields: server_id"))
        assertTrue(server.requestsTo("/v1/goto/guild").isEmpty())
    }

    @Test
    fun anEmptyShortLinkIsAnInvalidShortLink() {
        val (opened, error) = open("")

        assertNull(opened)
        assertEquals("INVALID_SHORT_LINK", error!!.error)
    }

    @Test
    fun aLinkThatAsksForTheLoginTokenReportsLoginRequiredWithoutAUser() {
        // Without idTokenNotRequired the link needs a token, and setUp left no player signed in.
        server.web.shortLinks["mail"] = ShortLink(GAME_ID, "${server.endpoint}/pages/mail")

        val (opened, error) = open("mail")

        assertNull(opened)
        assertEquals(activity.getString(R.string.combo_login_required_error), error!!.userMessage)
        assertTrue(server.requestsTo("/v1/goto/mail").isEmpty())
    }
}
