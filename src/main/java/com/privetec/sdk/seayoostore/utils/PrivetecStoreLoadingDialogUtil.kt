/*
 * Keeps one shared loading dialog bound to the most recently initialised activity and shows it
 * after a delay on the main thread. init must run first to bind the activity and build the dialog,
 * and show does nothing until then. show schedules a coroutine that re-checks the activity and the
 * dialog once the wait is over. dismiss cancels that pending job, so a quick show-then-dismiss
 * never displays the dialog. destroy drops the job, the dialog and the activity reference.
 */
package com.privetec.sdk.seayoostore.utils

import android.app.Activity
import com.privetec.sdk.combo.view.LoadingDialog
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.safelyShow
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PrivetecStoreLoadingDialogUtil {
    private val tag = "PrivetecStoreLoadingDialogUtil"
    /**
     * Held weakly so this singleton does not keep a finished activity alive.
     */
    private var activityReference: WeakReference<Activity>? = null

    internal var loadingDialog: LoadingDialog? = null

    private var showJob: Job? = null

    fun init(activity: Activity) {
        val last = activityReference?.get()
        // Calling init again with the same activity keeps the existing dialog, while a different
        // activity replaces both the reference and the dialog.
        if (last != activity) {
            LogUtils.d({ tag }, { "init:last = $last" })
            activityReference = WeakReference(activity)
            loadingDialog = LoadingDialog(activity)
        }
    }

    fun destroy() {
        showJob?.cancel()
        showJob = null
        loadingDialog?.dismiss()
        loadingDialog = null
        activityReference?.clear()
        activityReference = null
    }

    /**
     * Returns null when no live activity is bound, otherwise Unit once the job is scheduled. For
     * example, show() waits 300 ms before displaying.
     */
    fun show(delayTime: Long = 300): Unit? {
        return activityReference?.get()?.run {
            LogUtils.i(tag, "show delayTime = $delayTime")
            // Cancelling first means only the latest request's delay counts.
            showJob?.cancel()
            showJob = CoroutineScope(Dispatchers.Main).launch {
                LogUtils.i(tag, "showJob launch delayTime = $delayTime")
                delay(delayTime)
                // activity不存在时
                if (!isValidContext(this@run)) {
                    return@launch
                }
                // loadingDialog 不存在时
                if (loadingDialog == null) {
                    return@launch
                }
                // loadingDialog is showing
                if (loadingDialog?.isShowing == true) {
                    return@launch
                }
                LogUtils.i(tag, "safelyShow:${loadingDialog == null}")
                loadingDialog?.safelyShow()
            }
        }

    }

    private fun isValidContext(activity: Activity): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        return true
    }

    fun dismiss() {
        LogUtils.i(tag, "dismiss")
        showJob?.cancel()
        showJob = null
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }
}
