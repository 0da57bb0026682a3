/*
 * Shows a non-cancelable dialog where the user types an activation code and sends it to
 * ActivationManager. The activate button clears focus, hides the keyboard and passes the field's
 * text on. A successful activation is forwarded to the listener set through
 * setActivationCodeDialogCallback. A failed one is only shown as a toast, so the listener gets
 * onFailed only when the close icon is tapped.
 */
package com.privetec.sdk.combo.view

import android.content.Context
import android.view.WindowManager
import android.widget.ImageView
import com.privetec.sdk.R
import com.privetec.sdk.combo.manager.ActivationManager
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.utils.KeyboardUtils
import com.privetec.sdk.combo.widget.ComboButton
import com.privetec.sdk.combo.widget.ComboEditView
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.view.BaseDialog

class ActivationDialog(private val context: Context) :
    BaseDialog(context) {
    /**
     * May be null; success and cancel results are then dropped without notice.
     */
    private var activationCodeListener: ActivationDialogCallback? = null

    interface ActivationDialogCallback {
        fun onSuccess(identityToken: String, expiresAt: Int)
        fun onFailed(error: InternalError)
    }

    init {
        val window = window
        window?.also {
            it.decorView.setBackgroundResource(android.R.color.transparent)
            it.setLayout(
                context.resources.getDimension(R.dimen.combo_dialog_width).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        setContentView(R.layout.combo_activation_layout)
        setCancelable(false)
        val activeBtn: ComboButton = findViewById(R.id.combo_activation_code_btn_active)
        val activeEt: ComboEditView = findViewById(R.id.combo_activation_code_et_code)
        val closeIv: ImageView = findViewById(R.id.combo_activation_code_iv_close)
        activeEt.setOnEditorActionListener(object : ComboEditView.OnComboEditActionListener {
            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(activeEt)
            }
        })
        closeIv.setOnClickListener {
            // Closing is reported as a UserCancelled error, the only path by which this dialog
            // calls onFailed on its listener.
            activationCodeListener?.onFailed(
                Errors.create(UserCancelled())
            )
        }
        activeBtn.setOnClickListener {
            activeEt.clearFocus()
            KeyboardUtils.hideKeyboard(activeEt)
            activatePayer(activeEt.textContent)
        }
    }

    private fun activatePayer(code: String?) {
        // An empty or null code never reaches the manager; the user only sees a reminder toast.
        if (code.isNullOrEmpty()) {
            ToastUtils.show(R.string.combo_activation_required_toast)
            return
        }
        // Failures stay inside the dialog as a toast, so the user can correct the code and retry
        // without the caller being told.
        ActivationManager.activatePayer(code, object : ActivationDialogCallback {
            override fun onSuccess(identityToken: String, expiresAt: Int) {
                activationCodeListener?.onSuccess(identityToken, expiresAt)
            }

            override fun onFailed(error: InternalError) {
                ToastUtils.show(error.errorMsg)
            }
        })
    }

    /**
     * Returns this so it can be chained after construction; passing null clears the listener.
     */
    fun setActivationCodeDialogCallback(listener: ActivationDialogCallback?): ActivationDialog {
        activationCodeListener = listener
        return this
    }
}
