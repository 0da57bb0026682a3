/*
 * Sends a share request either to Android's system chooser or to the loaded platform modules, then
 * reports the result through Callback. loadModules must store the module map before setup, share
 * or availableShareTargets run. setup registers the object on the Bus and sets up each module.
 * share rewrites an unknown target to "system" and picks a path by the options subtype. Module
 * results come back as bus events, which are forwarded to Callback on the main thread until an
 * AppExitEvent unregisters the object.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Intent
import android.webkit.URLUtil

import com.privetec.sdk.api.model.options.ImageShareOptions
import com.privetec.sdk.api.model.options.LinkShareOptions
import com.privetec.sdk.api.model.options.ShareOptions
import com.privetec.sdk.api.model.options.VideoShareOptions
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.interfaces.IShare
import com.privetec.sdk.combo.model.AppExitEvent
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.ShareFailMessage
import com.privetec.sdk.combo.model.ShareSuccessMessage
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.operation.ShareError
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.getFileUri
import com.privetec.sdk.core.utils.toBitmap
import com.privetec.sdk.core.utils.toUri

import java.util.ArrayList
import java.util.EnumMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  分享管理类
 */
internal object ShareManager {

    private const val tag = "ShareManager"

    /**
     * Target names that share accepts; checkOptions replaces any other name with "system".
     */
    private val allTargets = mutableListOf(
        "system",
        "agora",
        "weixin",
        "weibo",
        "douyin",
        "qq",
    )

    internal fun loadModules(shareMap: EnumMap<Module, IShare>) {
        // shareMap is lateinit, so any read before this call throws
        // UninitializedPropertyAccessException.
        this.shareMap = shareMap
    }

    /**
     * 分享加载的模块
     */
    internal lateinit var shareMap: EnumMap<Module, IShare>

    fun setup(activity: Activity) {
        // Registering lets the ShareSuccessMessage and ShareFailMessage events posted by modules
        // reach the subscriber methods below.
        Bus.register(this)
        shareMap.forEach {
            it.value.setup(activity)
        }
    }

    /**
     * 发起分享
     *
     * @param activity [Activity]
     * @param options 分享选项
     */
    fun share(activity: Activity, options: ShareOptions) {
        // checkOptions changes the caller's options object in place. For example, a target of
        // "twitter" becomes "system", and a link share then goes to the chooser.
        checkOptions(options)
        when (options) {
            is ImageShareOptions -> {
                imageShare(activity, options)
            }
            is VideoShareOptions -> {
                videoShare(activity, options)
            }
            is LinkShareOptions -> {
                linkShare(activity, options)
            }
            else -> {
                // Any other ShareOptions subtype fails as an invalid argument, with key "options"
                // and the class name as its value.
                callShareFail("options", options.javaClass.name)
            }
        }
    }

    private fun checkOptions(shareOptions: ShareOptions) {
        // A listed name such as "qq" is kept even when no module serves it; the module path then
        // fails through callShareFail.
        if (allTargets.contains(shareOptions.target).not()) {
            shareOptions.target = "system"
        }
    }

    private fun linkShare(activity: Activity, shareOptions: LinkShareOptions) {
        if (shareOptions.target == "system") {
            systemShareLinkUrl(activity, shareOptions)
        } else {
            // Only the modules serving the target get the call; when no loaded module serves it,
            // the share fails.
            shareMap.filterValues { it.shareTarget == shareOptions.target }.takeIf { it.isNotEmpty() }?.forEach {
                it.value.shareLink(activity, shareOptions)
            } ?: callShareFail("options.target", shareOptions.target)
        }
    }

    private fun videoShare(activity: Activity, shareOptions: VideoShareOptions) {
        // Video has no system route, so "system" fails with TYPE_NOT_SUPPORT wrapped in
        // InternalError, not with an invalid-argument error.
        if (shareOptions.target == "system") {
            val error =
                ShareError(
                    ShareError.ErrorType.TYPE_NOT_SUPPORT,
                    "combo",
                )
            Callback.onShareFail(InternalError(error))
        } else {
            // Same routing as linkShare: only modules whose shareTarget matches get the call.
            shareMap.filterValues { it.shareTarget == shareOptions.target }.takeIf { it.isNotEmpty() }?.forEach {
                it.value.shareVideo(activity, shareOptions)
            } ?: callShareFail("options.target", shareOptions.target)
        }
    }

    private fun imageShare(activity: Activity, shareOptions: ImageShareOptions) {
        if (shareOptions.target == "system") {
            systemShareImage(activity, shareOptions)
        } else {
            shareMap.filterValues { it.shareTarget == shareOptions.target }.takeIf { it.isNotEmpty() }?.forEach {
                it.value.shareImage(activity, shareOptions)
            } ?: callShareFail("options.target", shareOptions.target)
        }
    }

    private fun callShareFail(key: String, value: String) {
        // The key names the bad option and the value is what was passed, such as "options.target"
        // and "weibo".
        val error = Errors.create(InvalidArgumentsError(key, value))
        Callback.onShareFail(error)
    }

    @Suppress("unused")
    private fun systemShareText(activity: Activity, shareOptions: ShareOptions) {
        LogUtils.d({ tag }, { "share text:${shareOptions.text}" })
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, shareOptions.title)
            putExtra(Intent.EXTRA_TEXT, shareOptions.text)
        }
        activity.startActivity(Intent.createChooser(shareIntent, shareOptions.title))
        Callback.onShareSuccess()
    }

    private fun systemShareImage(activity: Activity, shareOptions: ImageShareOptions) {
        LogUtils.d({ tag }, { "share image:${shareOptions.imageUrl}" })
        // Runs on the IO dispatcher because the file lookup and the network image fetch can block.
        CoroutineScope(Dispatchers.IO).launch {
            // A local path goes through getFileUri. An http or https URL is first turned into a
            // bitmap, then into a Uri by toUri. Either step can yield null.
            val uri = if (URLUtil.isNetworkUrl(shareOptions.imageUrl).not()) {
                activity.getFileUri(shareOptions.imageUrl)
            } else {
                shareOptions.imageUrl.toBitmap()?.toUri(activity)
            }
            LogUtils.d({ tag }, { "share uri:$uri" })
            uri?.run {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, shareOptions.text)
                    putExtra(Intent.EXTRA_STREAM, this@run)
                    type = "image/*"
                    // Lets the receiving app read the content Uri carried in EXTRA_STREAM.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                activity.startActivity(Intent.createChooser(shareIntent, shareOptions.text))
                Callback.onShareSuccess()
            } ?: run {
                LogUtils.e({ tag }, { "share fail: image path error" })
                callShareFail("imageUrl", shareOptions.imageUrl)
            }
        }
    }

    private fun systemShareLinkUrl(activity: Activity, shareOptions: LinkShareOptions) {
        LogUtils.d({ tag }, { "share link url:${shareOptions.linkUrl}" })
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, shareOptions.title)
            // Text and link are joined by a newline, so text "Hi" puts the link on the line below
            // "Hi".
            putExtra(Intent.EXTRA_TEXT, shareOptions.text + "\n" + shareOptions.linkUrl)
        }
        activity.startActivity(Intent.createChooser(shareIntent, shareOptions.title))
        // Success is reported as soon as the chooser starts, not when the user finishes sharing.
        Callback.onShareSuccess()
    }

    // region event
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareSuccess(event: ShareSuccessMessage) {
        // ThreadMode.MAIN delivers this on the main thread, whichever thread posted the event.
        LogUtils.i({ tag }, { "onShareSuccess" })
        Callback.onShareSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareFail(event: ShareFailMessage) {
        LogUtils.e({ tag }, { "onShareFail = ${event.error}" })
        Callback.onShareFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppExit(event: AppExitEvent) {
        LogUtils.i(tag, "onAppExit")
        // After this call, module results are no longer forwarded to Callback until setup
        // registers the object again.
        Bus.unregister(this)
    }
    // endregion

    private val cacheAvailableShareTargetsList: ArrayList<String> by lazy {
        // Built once, on first read, from the modules loaded at that moment. "system" comes first,
        // then each module's shareTarget in EnumMap key order. Modules with the same target add
        // repeated entries.
        arrayListOf<String>().apply {
            add("system")
            shareMap.values.forEach {
                add(it.shareTarget)
            }
        }
    }

    /**
     * Returns the same ArrayList instance on every read, so changes a caller makes to it are seen
     * by later reads.
     */
    val availableShareTargets: ArrayList<String>
        get() = cacheAvailableShareTargetsList
}
