/*
 * Link share options: the base ShareOptions fields plus a link URL and an optional cover URL.
 */
package com.privetec.sdk.api.model.options

import java.net.URL

data class LinkShareOptions(
    override var title: String = "",
    override var text: String = "",
    var linkUrl: String = "",
    var linkCoverUrl: String? = null,
    override var target: String = "",
    override var scene: String = "",
) : ShareOptions(target, title, text, scene) {

    val isLinkUrlValid: Boolean
        get() = try {
            // True only when linkUrl parses as both a URL and a URI; an empty or scheme-less
            // string throws and yields false.
            URL(linkUrl).toURI()
            true
        } catch (e: Exception) {
            false
        }
}
