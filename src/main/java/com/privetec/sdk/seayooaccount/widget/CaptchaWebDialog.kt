/*
 * A dialog that hosts a WebView passed in by the caller. Its layout comes from a generated binding
 * and is set as the content during construction, and addWebView returns the dialog so calls can be
 * chained.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout

import com.privetec.sdk.core.view.BaseDialog
import com.privetec.sdk.seayooaccount.databinding.PrivetecAccountCaptchaWebDialogBinding

/**
 * 图形验证码弹窗，显示 CaptchaManager 共用的 WebView
 */
class CaptchaWebDialog(context: Context) : BaseDialog(context) {

    private val binding = PrivetecAccountCaptchaWebDialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
    }

    /**
     * The shared WebView is first detached from any earlier parent, since a view has only one
     * parent.
     */
    fun addWebView(webView: WebView): CaptchaWebDialog {
        (webView.parent as? ViewGroup)?.removeView(webView)
        // The view fills rootLayout in both directions.
        binding.rootLayout.addView(
            webView,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Returning the dialog lets the caller chain further calls on it.
        return this
    }
}
