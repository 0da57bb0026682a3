/*
 * Share options for a video: base text rules plus a check that videoUrl is non-blank; cover and
 * hashtag are optional and may be null.
 */
package com.privetec.sdk.api.model.options

import androidx.annotation.Keep

@Keep
data class VideoShareOptions(
        override var title: String = "",
        override var text: String = "",
        var videoUrl: String = "",
        var videoCoverUrl: String? = null,
        var hashtag: String? = null,
        override var target: String = "",
        override var scene: String = "",
) : ShareOptions(target, title, text, scene) {

    fun isVideoUrlValid(): Boolean {
        return videoUrl.isNotBlank()
    }
}
