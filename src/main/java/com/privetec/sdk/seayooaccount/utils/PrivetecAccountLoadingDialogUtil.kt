/*
 * Keeps one shared loading dialog tied to the most recently registered activity, which is held
 * only weakly. init must run first, because show returns null without an activity. show waits on
 * the main thread before displaying the dialog, and each new show or dismiss cancels the pending
 * wait. destroy cancels the job and drops both the dialog and the activity.
 */
package com.privetec.sdk.seayooaccount.utils

import android.app.Activity
import com.privetec.sdk.combo.view.LoadingDialog
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.safelyShow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

internal object PrivetecAccountLoadingDialogUtil {
    private var activityReference: WeakReference<Activity>? = null
    private var loadingDialog: LoadingDialog? = null
    private var showJob: Job? = null

    private const val tag = "PrivetecAccountLoadingDialogUtil"

    fun init(activity: Activity) {
        // A new dialog is built only when a different activity is passed or the old one was
        // collected, so repeated init from the same activity keeps the existing dialog.
        if (activityReference?.get() != activity) {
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

    fun show(delayTime: Long = 300L): Unit? {
        val activity = activityReference?.get() ?: return null
        LogUtils.i(tag, "show delayTime = $delayTime")
        // Cancelling the earlier job restarts the delay, so only the latest request can display
        // the dialog.
        showJob?.cancel()
        showJob = CoroutineScope(Dispatchers.Main).launch {
            LogUtils.i(tag, "showJob launch delayTime = $delayTime")
            delay(delayTime)
            // Checked after the delay because the activity may have finished in the meantime, and
            // isShowing avoids showing the dialog twice.
            if (activity.isValidContext() && loadingDialog != null && loadingDialog?.isShowing == false) {
                LogUtils.i(tag, "safelyShow:${loadingDialog == null}")
                loadingDialog?.safelyShow()
            }
        }
        return Unit
    }

    private fun Activity.isValidContext(): Boolean {
        return !this.isFinishing && !this.isDestroyed
    }

    fun dismiss() {
        LogUtils.i(tag, "dismiss")
        showJob?.cancel()
        showJob = null
        // The dialog is kept after dismissing so a later show can reuse it.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }
}
