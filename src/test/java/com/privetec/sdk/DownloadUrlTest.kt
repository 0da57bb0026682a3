/*
 * Starts a game and calls ComboSDK.getDownloadUrl, then checks both sides. The single request to
 * the download endpoint must carry the game id and distro as query parameters and no variant. The
 * callback must return the URL the server built from those two values.
 */
package com.privetec.sdk

import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.result.GetDownloadUrlResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadUrlTest : ServerTest() {
    @Test
    fun getDownloadUrlGivesTheServersUrlForTheGameAndDistro() {
        startGame(server)
        var result: Pair<GetDownloadUrlResult?, ComboSDKError?>? = null
        ComboSDK.getDownloadUrl { url, error -> result = url to error }
        idleUntil { result != null }

        assertNull(result!!.second)
        val query = server.requestsTo("/v1/client/download").single().requestUrl!!
        assertEquals(GAME_ID, query.queryParameter("game_id"))
        // ComboSDK.json's distro, and no variant: variant_mode is disabled.
        assertEquals("test", query.queryParameter("distro"))
        assertNull(query.queryParameter("variant"))
        // The URL has the form <endpoint>/downloads/<game id>-<distro>.apk, so it follows from the
        // query checked above.
        assertEquals("${server.endpoint}/downloads/$GAME_ID-test.apk", result!!.first!!.downloadUrl)
    }
}
