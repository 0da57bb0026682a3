/*
 * Compile-time string constants for share scenes; const val inlines each value at call sites, and
 * QQ equals ShareTarget.QQ's text.
 */
package com.privetec.sdk.api.model.options

import androidx.annotation.Keep

@Keep
object ShareScene {
    const val WEIXIN_SESSION = "weixin_session"
    const val WEIXIN_TIMELINE = "weixin_timeline"
    const val WEIXIN_FAVORITE = "weixin_favorite"
    const val QQ = "qq"
    const val QZONE = "qzone"
    const val DOUYIN_PUBLISH = "douyin_publish"
    const val DOUYIN_EDIT = "douyin_edit"
    const val DOUYIN_CONTRACTS = "douyin_contracts"
}
