/*
 * Base for share requests; content counts as valid only when text has a non-blank character.
 */
package com.privetec.sdk.api.model.options

import androidx.annotation.Keep

@Keep
abstract class ShareOptions(
        open var title: String = "",
        open var text: String = "",
        open var target: String = "",
        open var scene: String = "",
) {
    fun isContentsValid(): Boolean {
        return text.isNotBlank()
    }
}
