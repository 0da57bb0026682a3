/*
 * Base dialog that, on construction, calls LanguageManager.updateLanguageEnv with its context,
 * drops the title bar and clears the window background and animations. It calls
 * window.setFullScreen() again whenever the dialog gains focus.
 */
package com.privetec.sdk.core.view

import android.app.Dialog
import android.content.Context
import android.view.Window
import com.privetec.sdk.combo.manager.LanguageManager
import com.privetec.sdk.core.utils.setFullScreen

/**
 * 盒子自己的Dialog定义，全屏处理，支持多语言资源动态加载
 */
open class BaseDialog(context: Context, themeId: Int = 0) :
    Dialog(context, themeId) {
    init {
        LanguageManager.updateLanguageEnv(context)
        // requestWindowFeature must run before any content is set, which is why it sits in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            decorView.setBackgroundResource(android.R.color.transparent)
            setWindowAnimations(0)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window.setFullScreen()
        }
    }
}
