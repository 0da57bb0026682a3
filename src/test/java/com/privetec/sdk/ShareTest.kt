/*
 * Tests ComboSDK.share for each target. System shares open the Android chooser with a text or
 * stream intent. WeChat shares start the com.tencent.mm package with a SendMessageToWX request.
 * Unsupported content, missing files and an uninstalled app come back as errors. The private
 * helpers turn the callback API into a blocking call and read back what the SDK started; each
 * nextStartedActivity read takes that intent off Robolectric's queue, so each successful share is
 * followed by exactly one read. The Weixin test installs WeChat and sets weixin_app_id before
 * startGame.
 */
package com.privetec.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.options.ImageShareOptions
import com.privetec.sdk.api.model.options.LinkShareOptions
import com.privetec.sdk.api.model.options.ShareOptions
import com.privetec.sdk.api.model.options.ShareScene
import com.privetec.sdk.api.model.options.ShareTarget
import com.privetec.sdk.api.model.options.VideoShareOptions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.imageUrl
import java.io.File

/** Calls share and waits for its one callback: the error, or null on success. */
private fun shareError(activity: Activity, options: ShareOptions): ComboSDKError? {
    // Stays null until the callback runs; idleUntil pumps the main looper so that it can.
    var result: Pair<Any?, ComboSDKError?>? = null
    ComboSDK.share(activity, options) { share, error -> result = share to error }
    idleUntil { result != null }
    // Only the error is kept; a successful share's result object is dropped.
    return result!!.second
}

/** The next activity started by the SDK. */
private fun startedIntent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** The share intent inside the system chooser the SDK opened. */
private fun chooserShare(): Intent {
    val chooser = startedIntent()
    // Fails at once if the SDK started anything other than the chooser.
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    // The untyped getParcelableExtra is deprecated on newer API levels, hence the suppress.
    @Suppress("DEPRECATION")
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
}

/** An image file the game wrote in its own files. */
private fun imageFile(activity: Activity): File =
    File(activity.filesDir, "shot.png").apply { writeBytes(ByteArray(16)) }

@RunWith(RobolectricTestRunner::class)
class SystemLinkShareTest : ServerTest() {
    @Test
    fun aLinkOpensTheSystemChooser() {
        val activity = startGame(server)
        val link = "${server.endpoint}/invite"

        assertNull(shareError(activity, LinkShareOptions("Invite", "Come play", link, target = ShareTarget.SYSTEM)))
        val share = chooserShare()
        assertEquals("text/plain", share.type)
        // The chooser text is the description and the link joined by a newline; the title "Invite"
        // is not included.
        assertEquals("Come play\n$link", share.getStringExtra(Intent.EXTRA_TEXT))

        // A target the SDK does not know falls back to the system chooser.
        assertNull(shareError(activity, LinkShareOptions("Invite", "Come play", link, target = "nowhere")))
        assertEquals("Come play\n$link", chooserShare().getStringExtra(Intent.EXTRA_TEXT))
    }
}

@RunWith(RobolectricTestRunner::class)
class SystemImageShareTest : ServerTest() {
    @Test
    fun imagesFromAFileAndFromTheWebOpenTheSystemChooser() {
        val activity = startGame(server)

        // A local path is shared through the SDK's FileProvider, not as a file URI.
        assertNull(shareError(activity, ImageShareOptions(text = "My score", imageUrl = imageFile(activity).path)))
        val fromFile = chooserShare()
        @Suppress("DEPRECATION")
        val uri = fromFile.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The authority and the files/ segment show that the file is exposed from filesDir through
        // the provider.
        assertEquals("content://com.privetec.sdk.combosdk.FILE_PROVIDER/files/shot.png", uri.toString())
        // Without this grant, the receiving app could not read the content URI.
        assertTrue(fromFile.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // A web image is downloaded before sharing, so exactly one request for poster.png reaches
        // the server.
        assertNull(shareError(activity, ImageShareOptions(text = "My score", imageUrl = server.imageUrl("poster"))))
        @Suppress("DEPRECATION")
        assertNotNull(chooserShare().getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(1, server.requestsTo("/images/poster.png").size)
    }
}

@RunWith(RobolectricTestRunner::class)
class SystemShareErrorsTest : ServerTest() {
    @Test
    fun aVideoAndAMissingImageCannotBeSharedThroughTheSystem() {
        val activity = startGame(server)

        // Video has no system share path, so the SDK reports THIRD_PARTY_ERROR with
        // TYPE_NOT_SUPPORT in the developer message.
        val video = shareError(activity, VideoShareOptions(videoUrl = "${server.endpoint}/trailer.mp4"))
        assertEquals("THIRD_PARTY_ERROR", video!!.error)
        assertTrue(video.developerMessage, video.developerMessage.contains("TYPE_NOT_SUPPORT"))

        // A path to a file that does not exist fails as INVALID_ARGUMENTS.
        val image = shareError(activity, ImageShareOptions(imageUrl = File(activity.filesDir, "none.png").path))
        assertEquals("INVALID_ARGUMENTS", image!!.error)
        // Null shows that neither failed share opened the chooser.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}

/**
 * Installs WeChat as the real OpenSDK recognises it: package com.tencent.mm, signed with the
 * certificate the OpenSDK checks for, declaring the OpenSDK API level it supports.
 */
/** The request the SDK handed to WeChat, read back by the OpenSDK. */
private fun sentToWeChat(): SendMessageToWX.Req {
    // Checks that the intent targets the WeChat package, then rebuilds the request from its extras
    // with the OpenSDK's own constructor, so the asserts see what WeChat would read.
    val intent = startedIntent()
    assertEquals("com.tencent.mm", intent.component!!.packageName)
    return SendMessageToWX.Req(intent.extras)
}

@RunWith(RobolectricTestRunner::class)
class WeixinShareTest : ServerTest() {
    @Test
    fun linksImagesAndVideosReachWeChat() {
        // Runs before startGame, so the SDK finds WeChat installed and signed as the OpenSDK
        // expects.
        installWeChat()
        server.parameters["weixin_app_id"] = "wx_demo"
        val activity = startGame(server)
        val link = "${server.endpoint}/invite"

        assertNull(shareError(activity, LinkShareOptions("Invite", "Come play", link, server.imageUrl("cover"),
            ShareTarget.WEIXIN, ShareScene.WEIXIN_SESSION)))
        // Read after a successful Weixin share: both targets are listed, with system first.
        assertEquals(listOf("system", "weixin"), ComboSDK.getAvailableShareTargets())
        val linkRequest = sentToWeChat()
        assertEquals(SendMessageToWX.Req.WXSceneSession, linkRequest.scene)
        assertEquals("Invite", linkRequest.message.title)
        assertEquals(link, (linkRequest.message.mediaObject as WXWebpageObject).webpageUrl)
        // The cover URL is turned into thumbnail bytes, so thumbData is filled.
        assertNotNull(linkRequest.message.thumbData)

        assertNull(shareError(activity, ImageShareOptions(imageUrl = imageFile(activity).path,
            target = ShareTarget.WEIXIN, scene = ShareScene.WEIXIN_TIMELINE)))
        val imageRequest = sentToWeChat()
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, imageRequest.scene)
        // WeChat gets the FileProvider content URI as the image path, not the raw file path.
        assertEquals("content://com.privetec.sdk.combosdk.FILE_PROVIDER/files/shot.png",
            (imageRequest.message.mediaObject as WXImageObject).imagePath)

        val video = "${server.endpoint}/trailer.mp4"
        assertNull(shareError(activity, VideoShareOptions("Trailer", "Watch", video,
            target = ShareTarget.WEIXIN, scene = ShareScene.WEIXIN_FAVORITE)))
        // The video is handed over by its URL; no file is shared.
        assertEquals(video, (sentToWeChat().message.mediaObject as WXVideoObject).videoUrl)

        // Through WeChat a missing image is a THIRD_PARTY_ERROR with IMAGE_URL_ERROR, unlike the
        // system target's INVALID_ARGUMENTS.
        val missing = shareError(activity, ImageShareOptions(imageUrl = File(activity.filesDir, "none.png").path,
            target = ShareTarget.WEIXIN, scene = ShareScene.WEIXIN_SESSION))
        assertEquals("THIRD_PARTY_ERROR", missing!!.error)
        assertTrue(missing.developerMessage, missing.developerMessage.contains("IMAGE_URL_ERROR"))
    }
}

@RunWith(RobolectricTestRunner::class)
class WeixinNotInstalledTest : ServerTest() {
    @Test
    fun withoutWeChatAWeixinShareFailsAndOtherTargetsHaveNoModule() {
        server.parameters["weixin_app_id"] = "wx_demo"
        // installWeChat is not called, so no com.tencent.mm package exists.
        val activity = startGame(server)
        val link = LinkShareOptions("Invite", "Come play", "${server.endpoint}/invite",
            target = ShareTarget.WEIXIN, scene = ShareScene.WEIXIN_SESSION)

        val error = shareError(activity, link)
        assertEquals("THIRD_PARTY_ERROR", error!!.error)
        val notInstalled = activity.getString(R.string.combo_share_app_not_installed_error)
        // startsWith, because more text may follow the not-installed message.
        assertTrue(error.userMessage, error.userMessage.startsWith(notInstalled))

        // The same link aimed at Weibo is rejected as INVALID_ARGUMENTS.
        val weibo = shareError(activity, link.copy(target = ShareTarget.WEIBO))
        assertEquals("INVALID_ARGUMENTS", weibo!!.error)
        // Neither failed share started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
