/*
 * Image share options: the base ShareOptions fields plus an image URL and an optional hashtag.
 */
package com.privetec.sdk.api.model.options

data class ImageShareOptions(
    override var title: String = "",
    override var text: String = "",
    var imageUrl: String = "",
    var hashtag: String? = null,
    override var target: String = "",
    override var scene: String = "",
) : ShareOptions(target, title, text, scene) {

    /**
     * Checks only that imageUrl is non-blank.
     */
    val isImageUrlValid: Boolean
        get() = imageUrl.isNotBlank()
}
