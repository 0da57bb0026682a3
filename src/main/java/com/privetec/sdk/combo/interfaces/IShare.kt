/*
 * Contract for a share target. Each implementation names its target string and shares links,
 * images or videos from an activity, with setup defaulting to a no-op.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import com.privetec.sdk.api.model.options.ImageShareOptions
import com.privetec.sdk.api.model.options.LinkShareOptions
import com.privetec.sdk.api.model.options.ShareOptions
import com.privetec.sdk.api.model.options.VideoShareOptions

interface IShare {
    /**
     * 提供分享目标
     */
    val shareTarget: String

    /**
     * sdk service 初始化后回调
     */
    fun setup(activity: Activity) {}

    /**
     * 分享链接
     */
    fun shareLink(activity: Activity, options: LinkShareOptions)

    /**
     * 分享图片
     */
    fun shareImage(activity: Activity, options: ImageShareOptions)

    /**
     * 分享视频
     */
    fun shareVideo(activity: Activity, options: VideoShareOptions)

    /**
     * True only when the options' target string equals this implementation's shareTarget, so an
     * implementation can check whether given options are meant for it.
     */
    fun ShareOptions.isCurrentTarget(): Boolean {
        return this.target == shareTarget
    }
}
