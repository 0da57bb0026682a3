/*
 * Compile-time string constants naming share targets; values are lowercase and inlined wherever
 * used.
 */
package com.privetec.sdk.api.model.options

import androidx.annotation.Keep

@Keep
object ShareTarget {
    const val WEIXIN = "weixin"
    const val QQ = "qq"
    const val WEIBO = "weibo"
    const val DOUYIN = "douyin"
    const val SYSTEM = "system"
    const val AGORA = "agora"
}
