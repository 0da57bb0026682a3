/*
 * Shares links, images and videos to WeChat through the OpenSDK. setup must run first to create
 * and register the IWXAPI. Each share method ignores options meant for another target and passes
 * share a validity flag, the error to report for bad content and a suspend message builder. share
 * settles its preconditions at once, then builds and sends the message on an IO coroutine, where
 * thumbnails and images are also loaded. The outcome is reported through Bus.
 */
package com.privetec.sdk.weixin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.webkit.URLUtil

import com.privetec.sdk.api.model.options.ImageShareOptions
import com.privetec.sdk.api.model.options.LinkShareOptions
import com.privetec.sdk.api.model.options.ShareOptions
import com.privetec.sdk.api.model.options.ShareScene
import com.privetec.sdk.api.model.options.ShareTarget
import com.privetec.sdk.api.model.options.VideoShareOptions
import com.privetec.sdk.combo.interfaces.IShare
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.error.cause.operation.ShareError
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.shareFail
import com.privetec.sdk.combo.utils.shareSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.AppUtils
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.getFileUri
import com.privetec.sdk.core.utils.toBitmap
import com.privetec.sdk.core.utils.toBitmapByLocal

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 微信分享：经微信 OpenSDK 把链接、图片或视频分享到会话、朋友圈或收藏。
 *
 * The WeChat app id is the parameter `weixin_app_id`. A share is reported as a success once
 * WeChat has taken the request, as the system share is once the chooser opens; otherwise it fails
 * with the matching [ShareError].
 */
internal class Weixin : IShare {
    private val tag = "Weixin# "

    /**
     * Null until setup runs; share treats a null api the same as WeChat not being installed.
     */
    private var api: IWXAPI? = null

    override val shareTarget: String = ShareTarget.WEIXIN

    override fun setup(activity: Activity) {
        // The same id goes to createWXAPI and registerApp. Calling setup again replaces the api.
        val appId = GlobalParameters.getStringValue(WEIXIN_APP_ID)
        api = WXAPIFactory.createWXAPI(activity.applicationContext, appId, true).apply {
            registerApp(appId)
        }
    }

    override fun shareLink(activity: Activity, options: LinkShareOptions) {
        // Options aimed at another target return with neither a success nor a fail report.
        if (!options.isCurrentTarget()) return
        // Both checks must pass. A failed check reports CONTENT_ERROR before any message is built.
        share(options, options.isContentsValid() && options.isLinkUrlValid, ShareError.ErrorType.CONTENT_ERROR) {
            WXMediaMessage(WXWebpageObject(options.linkUrl)).withThumb(options.linkCoverUrl)
        }
    }

    override fun shareImage(activity: Activity, options: ImageShareOptions) {
        if (!options.isCurrentTarget()) return
        // The builder yields null when the image cannot be turned into a file, and share then
        // reports IMAGE_URL_ERROR.
        share(options, options.isImageUrlValid, ShareError.ErrorType.IMAGE_URL_ERROR) {
            imageObject(activity, options.imageUrl)?.let { WXMediaMessage(it) }
        }
    }

    override fun shareVideo(activity: Activity, options: VideoShareOptions) {
        if (!options.isCurrentTarget()) return
        // WeChat plays a shared video from its web address.
        val valid = options.isVideoUrlValid() && URLUtil.isNetworkUrl(options.videoUrl)
        share(options, valid, ShareError.ErrorType.VIDEO_URL_ERROR) {
            WXMediaMessage(WXVideoObject().apply { videoUrl = options.videoUrl }).withThumb(options.videoCoverUrl)
        }
    }

    /**
     * Checks that WeChat is installed and that the scene and content are valid, then builds the
     * message on the IO dispatcher (images are read there) and hands it to WeChat. Reports once.
     */
    private fun share(
        options: ShareOptions,
        contentValid: Boolean,
        contentError: ShareError.ErrorType,
        message: suspend () -> WXMediaMessage?
    ) {
        // The local copy lets Kotlin smart-cast the api to non-null after the check. It also keeps
        // the coroutine on the same instance even if setup runs again meanwhile.
        val api = api
        // Any scene not in the map, that is anything other than session, timeline or favorite,
        // gives null.
        val scene = scenes[options.scene]
        // The checks run in order: installation, then scene, then content. Only the first failing
        // condition is reported.
        when {
            api == null || !api.isWXAppInstalled -> fail(ShareError.ErrorType.APP_NOT_INSTALL)
            scene == null -> fail(ShareError.ErrorType.SCENE_NOT_SUPPORT)
            !contentValid -> fail(contentError)
            else -> CoroutineScope(Dispatchers.IO).launch {
                // A null message reports contentError and ends the coroutine. Every path reports
                // exactly once.
                val mediaMessage = message() ?: return@launch fail(contentError)
                mediaMessage.title = options.title
                mediaMessage.description = options.text
                val req = SendMessageToWX.Req().apply {
                    // The timestamp makes the transaction differ between shares made in different
                    // milliseconds.
                    transaction = "combo_share_${System.currentTimeMillis()}"
                    this.message = mediaMessage
                    this.scene = scene
                }
                // A false return is reported as UNKNOWN_ERROR, with "sendReq" as the third-party
                // code.
                if (api.sendReq(req)) {
                    Bus.shareSuccess()
                } else {
                    fail(ShareError.ErrorType.UNKNOWN_ERROR, "sendReq")
                }
            }
        }
    }

    /**
     * WeChat takes an image as a file: a network image is saved to the cache first. WeChat 7.0.13
     * and later (OpenSDK API 0x27000D00) on Android 7+ read it through the SDK's FileProvider,
     * older ones from its path. Null when the image can't be had.
     */
    private suspend fun imageObject(activity: Activity, imageUrl: String): WXImageObject? {
        // A network image is downloaded and written to one fixed cache file, so each image share
        // overwrites the previous one. Any other string is used as a local path as it stands.
        val path = if (URLUtil.isNetworkUrl(imageUrl)) {
            val bitmap = imageUrl.toBitmap() ?: return null
            File(activity.cacheDir, "combo_share_weixin.png").apply {
                // The quality of 100 has no effect on PNG, which is lossless.
                outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.path
        } else {
            imageUrl
        }
        // A getFileUri that throws or returns null makes this return null, which share reports as
        // IMAGE_URL_ERROR.
        val uri = runCatching { activity.getFileUri(path) }.getOrNull() ?: return null
        // A missing api counts as support level 0, which takes the plain-path route.
        val readsFileProvider = (api?.wxAppSupportAPI ?: 0) >= FILE_PROVIDER_SUPPORT_API
        return WXImageObject().apply {
            // Both conditions must hold. For example, a new WeChat on Android 6 still gets the
            // plain file path.
            if (readsFileProvider && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val read = Intent.FLAG_GRANT_READ_URI_PERMISSION
                // WeChat's package is given read access to the content URI before the URI is
                // handed over, because WeChat reads it from its own process.
                activity.grantUriPermission(AppUtils.WEIXIN_PACKAGENAME, uri, read)
                setImagePath(uri.toString())
            } else {
                setImagePath(path)
            }
        }
    }

    /**
     * Adds a thumbnail of the cover at [coverUrl] (a web address or a local path), when it can be
     * read.
     */
    private suspend fun WXMediaMessage.withThumb(coverUrl: String?): WXMediaMessage = apply {
        // A null or blank cover adds no thumbnail, but the share still goes ahead.
        if (coverUrl.isNullOrBlank()) return@apply
        // A cover that cannot be decoded is also skipped, and the message is sent without a
        // thumbnail.
        val cover = (if (URLUtil.isNetworkUrl(coverUrl)) coverUrl.toBitmap() else coverUrl.toBitmapByLocal())
            ?: return@apply
        // The cover is scaled to 150x150 with filtering, whatever its aspect ratio. For example, a
        // 300x200 cover is stretched into a square.
        setThumbImage(Bitmap.createScaledBitmap(cover, THUMB_SIZE, THUMB_SIZE, true))
    }

    /**
     * Logs the failure and posts it on the bus. thirdPartyCode defaults to empty for failures
     * found before WeChat is called.
     */
    private fun fail(type: ShareError.ErrorType, thirdPartyCode: String = "") {
        LogUtils.e({ tag }) { "share fail: $type $thirdPartyCode" }
        Bus.shareFail(ShareError(type, Module.WEIXIN.moduleName, thirdPartyCode).convertInternalError())
    }

    private companion object {
        const val WEIXIN_APP_ID = "weixin_app_id"
        const val FILE_PROVIDER_SUPPORT_API = 0x27000D00
        const val THUMB_SIZE = 150

        /**
         * Maps the SDK's scene constants to OpenSDK scene values; share looks options.scene up
         * here.
         */
        val scenes = mapOf(
            ShareScene.WEIXIN_SESSION to SendMessageToWX.Req.WXSceneSession,
            ShareScene.WEIXIN_TIMELINE to SendMessageToWX.Req.WXSceneTimeline,
            ShareScene.WEIXIN_FAVORITE to SendMessageToWX.Req.WXSceneFavorite,
        )
    }
}
