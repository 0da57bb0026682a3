/*
 * Holds one loading dialog for one activity and shows it on the main thread after an optional
 * delay. init must be called first, because show does nothing without a live activity. A newer
 * show or a dismiss cancels any pending delayed show, and destroy releases the dialog and the
 * activity.
 */
package com.privetec.sdk.combo.utils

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

object LoadingDialogUtil {

    private const val tag = "loading"
    private var loadingDialog: LoadingDialog? = null
    /**
     * Held weakly so this singleton does not keep a finished activity alive; once the reference is
     * cleared, show returns null.
     */
    private var activityReference: WeakReference<Activity>? = null
    private var showJob: Job? = null

    /**
     * 在这里进行弹框初始化。
     */
    fun init(activity: Activity) {
        activityReference = WeakReference(activity)
        loadingDialog = LoadingDialog(activity)
    }

    /**
     * 对资源进行回收
     */
    fun destroy() {
        showJob?.cancel()
        showJob = null
        loadingDialog?.dismiss()
        loadingDialog = null
        activityReference?.clear()
        activityReference = null
    }

    fun show(delayTime: Long = 0) = activityReference?.get()?.let {
        LogUtils.i(tag, "show delayTime = $delayTime")
        // Only the latest request counts: show(500) followed by show(0) shows at once, and
        // show(500) followed by dismiss at 200 ms never shows.
        showJob?.cancel()
        showJob = CoroutineScope(Dispatchers.Main).launch {
            LogUtils.i(tag, "showJob launch delayTime = $delayTime")
            delay(delayTime)
            // Checked again after the delay, because the activity may have finished while waiting.
            if (isValidContext(it)) {
                loadingDialog?.let { dialog ->
                    if (!dialog.isShowing) {
                        LogUtils.i(tag, "safelyShow")
                        loadingDialog?.safelyShow()
                    }
                }
            }
        }
    }

    /**
     * 检查页面元素是否还存活。
     */
    private fun isValidContext(activity: Activity): Boolean {
        return !(activity.isFinishing || activity.isDestroyed)
    }

    /**
     * 关闭此弹框。
     */
    fun dismiss() {
        LogUtils.i(tag, "dismiss")
        showJob?.cancel()
        showJob = null
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
}
