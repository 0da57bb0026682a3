/*
 * Shows one activation dialog at a time and runs the payer activation call whose result goes back
 * to a dialog callback. showDialog builds the dialog and its callback once, and stores the ticket
 * that activatePayer later sends with the key. The callback dismisses and clears the dialog before
 * forwarding the result, so the next showDialog starts fresh.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.view.ActivationDialog
import com.privetec.sdk.combo.view.ActivationDialog.ActivationDialogCallback
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.safelyShow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object ActivationManager {

    private const val TAG = "ActivationManager#"
    private var dialog: ActivationDialog? = null
    private var ticket: String = ""

    fun showDialog(
        activity: Activity,
        ticket: String,
        success: (String, Int) -> Unit,
        fail: () -> Unit
    ) {
        // The callback is wired only when the dialog is created, so success and fail passed while
        // a dialog already exists are not used.
        if (dialog == null) {
            dialog = ActivationDialog(activity)
                .setActivationCodeDialogCallback(object : ActivationDialogCallback {
                    override fun onSuccess(identityToken: String, expiresAt: Int) {
                        // Clearing first lets a following showDialog create a new dialog.
                        release()
                        success(identityToken, expiresAt)
                    }

                    override fun onFailed(error: InternalError) {
                        release()
                        fail()
                    }
                })
        }
        // Updated on every call, even when the dialog is already showing.
        this.ticket = ticket
        if (dialog?.isShowing == true) return
        dialog?.safelyShow()
    }

    fun activatePayer(activationKey: String, listener: ActivationDialogCallback?) {
        // The listener is called on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val activateResponse = ComboClient.activatePayer(activationKey, ticket)
                LogUtils.d({ TAG }, { "activatePayer = $activateResponse" })
                listener?.onSuccess(activateResponse.identityToken, activateResponse.expiresAt)
            } catch (error: InternalError) {
                listener?.onFailed(error)
            }
        }
    }

    private fun release() {
        dialog?.dismiss()
        dialog = null
    }
}
