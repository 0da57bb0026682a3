package com.privetec.sdk

import android.app.Activity
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.options.CheckAnnouncementsOptions
import com.privetec.sdk.api.model.options.OpenAnnouncementsOptions
import com.privetec.sdk.api.model.result.CheckAnnouncementsResult
import com.privetec.sdk.api.model.result.OpenAnnouncementsResult
import com.privetec.sdk.combo.manager.AnnouncementsManager
import com.privetec.sdk.combo.view.AnnouncementsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stubs.server.Announcement
import stubs.server.web

@RunWith(RobolectricTestRunner::class)
class AnnouncementsTest : ServerTest() {

    private lateinit var activity: Activity
    /**
     * Set by the openAnnouncements callback. JUnit creates a new test instance for each test
     * method, so this starts null every time.
     */
    private var opened: Pair<OpenAnnouncementsResult?, ComboSDKError?>? = null
    private lateinit var comboId: String

    @Before
    fun setUp() {
        pauseLikeAPlayer()
        activity = startGame(server)
        // The SDK's screens open only if the manifest declares them.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // Makes the login below a fresh SMS login even if a player was left signed in.
        logOutIfSignedIn()
        comboId = loginBySmsCode(server, activity).first!!.loginInfo.comboId
        pauseLikeAPlayer()
    }

    private fun check(options: CheckAnnouncementsOptions): CheckAnnouncementsResult {
        var result: Pair<CheckAnnouncementsResult?, ComboSDKError?>? = null
        ComboSDK.checkAnnouncements(activity, options) { checked, error -> result = checked to error }
        // The callback arrives asynchronously, so the test polls until it has run.
        idleUntil { result != null }
        assertNull(result!!.second)
        return result!!.first!!
    }

    /** Calls openAnnouncements and waits until the WebView loads the page. */
    private fun openPage(options: OpenAnnouncementsOptions): String {
        // The getter is wrapped in runCatching, so a WebView that does not exist yet reads as
        // null.
        val earlier = runCatching { AnnouncementsManager.webView }.getOrNull()
        ComboSDK.openAnnouncements(activity, options) { result, error -> opened = result to error }
        // The comparison is by identity: the wait ends only when this open has replaced the
        // WebView, so the URL read next belongs to this call.
        idleUntil { runCatching { AnnouncementsManager.webView !== earlier }.getOrDefault(false) }
        // Robolectric's shadow records the URL last passed to loadUrl.
        return shadowOf(AnnouncementsManager.webView).lastLoadedUrl
    }

    @Test
    fun checkAnnouncementsGivesTheFlagForTheLevel() {
        // The notice was published a minute ago with minLevel 10, so a check at level 3 finds
        // nothing new while one at level 12 does.
        server.web.announcements += Announcement("Guild wars", System.currentTimeMillis() / 1000 - 60, minLevel = 10)

        assertFalse(check(CheckAnnouncementsOptions("events", level = 3)).newAnnouncementsAvailable)
        assertTrue(check(CheckAnnouncementsOptions("events", level = 12)).newAnnouncementsAvailable)

        // last() takes the most recent check, the one at level 12.
        val query = server.requestsTo("/v1/client/check-announcements").last().requestUrl!!
        assertEquals("12", query.queryParameter("level"))
        assertEquals(comboId, query.queryParameter("combo_id"))
        // Nothing stored yet for this profile.
        assertNull(query.queryParameter("last_time"))
    }

    @Test
    fun openAnnouncementsShowsThePageAndStoresTheProfile() {
        server.web.announcements += Announcement("Maintenance", System.currentTimeMillis() / 1000 - 60)

        val url = Uri.parse(openPage(OpenAnnouncementsOptions("news", level = 5)))
        // With the query stripped, what remains is the base URL, which must equal the
        // game_announcements_url parameter.
        assertEquals(server.parameters["game_announcements_url"], url.buildUpon().clearQuery().build().toString())
        assertEquals(GAME_ID, url.getQueryParameter("game_id"))
        assertEquals("test", url.getQueryParameter("distro"))
        assertNotNull(url.getQueryParameter("lang"))
        assertEquals(comboId, url.getQueryParameter("combo_id"))
        assertEquals("5", url.getQueryParameter("level"))

        val webView = AnnouncementsManager.webView
        // Robolectric does not load pages, so the test fires onPageFinished itself to let the SDK
        // complete the open.
        shadowOf(webView).webViewClient.onPageFinished(webView, url.toString())
        idleUntil { opened != null }
        assertNull(opened!!.second)
        assertNotNull(opened!!.first)
        // The started Intent is built into the announcements activity to show that the same
        // WebView instance is reused there.
        val screen = Robolectric.buildActivity(AnnouncementsActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        assertSame(webView, screen.findViewById<android.view.ViewGroup>(R.id.webViewContainer).getChildAt(0))

        // The stored time and level go with the next check, and the notice seen is no longer new.
        pauseLikeAPlayer()
        // The same notice at the same level is no longer new once the page has been opened.
        assertFalse(check(CheckAnnouncementsOptions("news", level = 5)).newAnnouncementsAvailable)
        val query = server.requestsTo("/v1/client/check-announcements").last().requestUrl!!
        assertEquals("5", query.queryParameter("last_level"))
        val lastTime = query.queryParameter("last_time")!!.toLong()
        // last_time is in seconds since the epoch and must fall within the last 30 seconds, around
        // the time of the open.
        assertTrue(lastTime in System.currentTimeMillis() / 1000 - 30..System.currentTimeMillis() / 1000)
    }

    @Test
    fun aPageThatFailsToLoadReportsNetworkError() {
        val url = openPage(OpenAnnouncementsOptions())

        val webView = AnnouncementsManager.webView
        // A minimal main-frame request for the URL that was just loaded.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_CONNECT
            override fun getDescription() = "net::ERR_CONNECTION_REFUSED"
        }
        // The error comes first and the finish second, matching a failed load followed by the end
        // of that load.
        shadowOf(webView).webViewClient.onReceivedError(webView, request, error)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        idleUntil { opened != null }

        assertNull(opened!!.first)
        assertEquals("NETWORK_ERROR", opened!!.second!!.error)
        // No screen is started when the page failed to load.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
