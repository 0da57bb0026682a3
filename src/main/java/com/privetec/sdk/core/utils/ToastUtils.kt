/*
 * Sets up the Toaster library with a custom toast layout and shows messages through it; init must
 * run before any show call.
 */
package com.privetec.sdk.core.utils

import android.app.Application
import com.hjq.toast.Toaster
import com.privetec.sdk.R

object ToastUtils {
    fun init(application: Application) {
        Toaster.init(application)
        Toaster.setView(R.layout.combo_toast_layout)
    }

    fun show(message: String) = Toaster.show(message)

    fun showLong(message: String) = Toaster.showLong(message)

    /**
     * The resource id is turned into text by getStringById before it is shown.
     */
    fun show(resId: Int) = show(getStringById(resId))

    fun showLong(resId: Int) = showLong(getStringById(resId))
}
