/*
 * WebView whose background is transparent by default, or white on request. Every constructor puts
 * it on a hardware layer, and the stored choice is applied again on each attach.
 */
package com.privetec.sdk.core.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.WebView

class TransparentWebView : WebView {
    /**
     * Defaults to true, so a view that is never given a choice is transparent on its first attach.
     */
    private var isTransparent = true

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    private fun init() {
        // All three constructors route here, so each instance gets a hardware layer.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every attach applies the stored choice again, so a setTransparent(false) made before
        // attaching lasts.
        setTransparent(isTransparent)
    }

    fun setTransparent(isTransparent: Boolean) {
        this.isTransparent = isTransparent
        if (isTransparent) {
            setBackgroundColor(Color.TRANSPARENT)
        } else {
            setBackgroundColor(Color.WHITE)
        }
    }
}
