/*
 * Login screen where the user enters a phone number, accepts the privacy protocol, and then moves
 * to the OTP screen with that number. How back and close behave depends on the LOGIN_BACK_HIDE
 * extra and on isHideCloseButton(). initView binds the shared loading dialog to this activity.
 * Each touch-down also starts preloading the captcha URL.
 */
package com.privetec.sdk.seayooaccount.view

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import com.privetec.sdk.combo.utils.KeyboardUtils
import com.privetec.sdk.combo.utils.finishXAxisAnim
import com.privetec.sdk.combo.utils.finishYAxisAnim
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.combo.view.ComboBaseActivity
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.PrivetecAccountLoginMainActivityLayoutBinding
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.CaptchaManager
import com.privetec.sdk.seayooaccount.support.DataCheckUtils
import com.privetec.sdk.seayooaccount.support.ParamsKey
import com.privetec.sdk.seayooaccount.support.action
import com.privetec.sdk.seayooaccount.utils.HtmlUrlHelper
import com.privetec.sdk.seayooaccount.utils.PrivetecAccountLoadingDialogUtil
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.widget.PhoneEditRelativeLayout

internal class LoginMainActivity : ComboBaseActivity<PrivetecAccountLoginMainActivityLayoutBinding>() {

    private val sperlPhone by lazy { binding.sperlPhone }
    private val btnNext by lazy { binding.btnNext }
    private val ivBack by lazy { binding.ivBack }
    private val ivProtocol by lazy { binding.ivProtocol }
    private val tvProtocol by lazy { binding.tvProtocol }
    private var protocolDialog: AlertDialog? = null

    override fun initView() {
        PrivetecAccountLoadingDialogUtil.init(this)
        val isBackHide = intent.getBooleanExtra(ParamsKey.LOGIN_BACK_HIDE, false)
        // If both conditions hold, the back icon becomes INVISIBLE and still keeps its layout
        // space. Otherwise, with the extra set, both the icon and system back call loginCancel
        // after finishing. Without the extra, back just finishes with the horizontal animation.
        if (isBackHide && isHideCloseButton()) {
            ivBack.visibility = View.INVISIBLE
        } else {
            ivBack.visibility = View.VISIBLE
            if (isBackHide) {
                setupNavigationButtons(binding.ivBack, null, {
                    finishAll(true)
                    AccountApi.instance.loginCancel()
                })
                backPressedAction = {
                    finishYAxisAnim()
                    AccountApi.instance.loginCancel()
                }
            } else {
                setupNavigationButtons(null, binding.ivBack)
                backPressedAction = {
                    finishXAxisAnim()
                }
            }
        }
        ivProtocol.action = {
            ivProtocol.onClick()
        }
        HtmlUrlHelper.formatProtocolUrl(this, tvProtocol)

        sperlPhone.setOnEditorActionListener(object :
            PhoneEditRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(sperlPhone)
            }
        })

        // Next proceeds only once the protocol is accepted, either because the box is already
        // checked or through the dialog's agree button.
        btnNext.action = {
            isAgreeProtocol {
                doNext()
            }
        }
    }

    private fun doNext() {
        val phone = sperlPhone.getTextContent()
        // An invalid number returns here without navigating.
        if (!DataCheckUtils.checkPhoneValid(this, phone)) {
            return
        }
        popActivity(LoginOtpActivity::class.java) {
            putExtra("phone", sperlPhone.getTextContent())
        }
    }

    /**
     * Returns whether the box was already checked; the caller ignores this value. If the box was
     * unchecked, it shows the agreement dialog, whose agree button checks the box and then runs
     * the action.
     */
    private fun isAgreeProtocol(agreeAction: () -> Unit): Boolean {
        val isAgree = ivProtocol.isCheck
        if (!isAgree) {
            // The dialog is built once and then kept, so its agree listener holds the agreeAction
            // from the first call, and later calls reuse that listener.
            if (protocolDialog == null) {
                protocolDialog = AlertDialog(this)
                protocolDialog?.setContentTitle(getString(R.string.combo_privacy_policy_dialog_title))
                protocolDialog?.setLeftButtonText(getString(R.string.combo_cancel_button), null)
                protocolDialog?.setRightButtonText(
                    getString(R.string.combo_privacy_policy_dialog_agree_button),
                    object : AlertDialog.AlertDialogRightListener {
                        override fun onRightClickListener() {
                            ivProtocol.setCheck(true)
                            agreeAction()
                        }
                    })
                HtmlUrlHelper.formatDialogProtocolUrl(this, protocolDialog?.getContentView(Gravity.CENTER))
            }
            // While the dialog is visible, a second tap does not show it again; both unchecked
            // paths end up returning false.
            if (protocolDialog?.isShowing == true) {
                return false
            } else {
                protocolDialog?.safelyShow()
            }
        } else {
            agreeAction()
        }
        return isAgree
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here releases the dialog window that belongs to this activity before the
        // reference is dropped.
        protocolDialog?.dismiss()
        protocolDialog = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN triggers preloading, so it runs once per gesture, and the event is
        // still dispatched normally.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            CaptchaManager.preloadCaptchaUrl(this)
        }
        return super.dispatchTouchEvent(ev)
    }
}
