/*
 * Shows a title-less loading layout on a transparent theme that back presses and outside touches
 * cannot dismiss, with the system UI hidden.
 */
package com.privetec.sdk.combo.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import com.privetec.sdk.R
import com.privetec.sdk.core.utils.hideSystemUI

internal class LoadingDialog(context: Context) :
    Dialog(context, R.style.TransparentDialogTheme) {

    init {
        // Window features must be requested before content is set, so this runs in init, ahead of
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combo_loading_dialog_layout)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window.hideSystemUI()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            window.hideSystemUI()
        }
    }
}
