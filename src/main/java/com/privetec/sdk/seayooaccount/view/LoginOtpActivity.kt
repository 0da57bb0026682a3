/*
 * Runs a phone login screen that uses a one-time SMS code. initView reads the phone number from
 * the intent, shows it grouped, and wires the SMS widget so that a code request and the login can
 * both start from it. A code request goes createCaptcha, then onCreateCaptchaSuccess, then an
 * optional captcha dialog, then getSmsCode, which starts the countdown and stores the server's
 * action in curAction. Login goes doLogin, then loginWithOtpSuccess, which either shows a deletion
 * dialog or hands the result to AccountApi and closes every screen. A shared loading dialog is
 * shown before each request and dismissed from the callbacks.
 */
package com.privetec.sdk.seayooaccount.view

import android.text.Editable
import com.privetec.sdk.combo.utils.KeyboardUtils
import com.privetec.sdk.combo.utils.finishXAxisAnim
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.combo.view.ComboBaseActivity
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.PrivetecAccountLoginOtpActivityLayoutBinding
import com.privetec.sdk.seayooaccount.entity.CreateCaptchaResult
import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.AccountManager
import com.privetec.sdk.seayooaccount.support.CaptchaAction
import com.privetec.sdk.seayooaccount.support.CaptchaManager
import com.privetec.sdk.seayooaccount.support.DataCheckUtils
import com.privetec.sdk.seayooaccount.support.QuickLoginManager
import com.privetec.sdk.seayooaccount.support.UserStatus
import com.privetec.sdk.seayooaccount.support.action
import com.privetec.sdk.seayooaccount.utils.PrivetecAccountLoadingDialogUtil
import com.privetec.sdk.seayooaccount.widget.SmsRelativeLayout

class LoginOtpActivity : ComboBaseActivity<PrivetecAccountLoginOtpActivityLayoutBinding>() {

    private val tvPhone by lazy { binding.tvPhone }
    private val tvPhoneText by lazy { binding.tvPhoneText }
    private val btnLogin by lazy { binding.btnLogin }
    private val ssrlSms by lazy { binding.ssrlSms }

    /**
     * Starts as "login" and is replaced by the action returned from createLoginOtp; doLogin sends
     * whatever value is current, so a login before any code was issued sends the default.
     */
    private var curAction: String = "login"

    override fun initView() {
        // Sets up the loading dialog first, because every request path below calls show and
        // dismiss on it.
        PrivetecAccountLoadingDialogUtil.init(this)

        val phone = intent.getStringExtra("phone")

        //预加载验证码
        CaptchaManager.preloadCaptchaUrl(this)

        tvPhone.text = formatPhone(phone)

        setupNavigationButtons(null, binding.ivBack)
        backPressedAction = {
            finishXAxisAnim()
        }

        // The login button gets an action only when the intent carried a phone number.
        phone?.let {
            btnLogin.action = { doLogin(it) }
        }

        updateTvPhoneText(false)

        ssrlSms.setStartCountDownListener(object : SmsRelativeLayout.StartCountDownListener {
            override fun onStartListener() {
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                LogUtils.i(TAG, "ssrlSms setStartCountDownListener")
                KeyboardUtils.hideKeyboard(ssrlSms)
                createCaptcha(phone!!)
            }

            override fun onFinishListener() {

            }
        })

        ssrlSms.setOnEditorActionListener(object : SmsRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(ssrlSms)
                readyLoginWithAction()
            }

            override fun afterTextChanged(s: Editable?) {
                // Submits automatically once six characters are typed, so the user need not press
                // the login button.
                if (s?.toString()?.length == 6) {
                    readyLoginWithAction()
                }
            }

            private fun readyLoginWithAction() {
                val smsCode = ssrlSms.getSmsCode()
                // Both the keyboard action and the text watcher pass through this guard, so only
                // exactly six non-blank characters go on; six spaces, for example, are rejected.
                if (smsCode.isBlank() || smsCode.length != 6) {
                    return
                }
                // Typing the sixth digit and then pressing the keyboard action can fire this twice
                // in a row; the throttle drops the second call so only one login request is sent.
                if (UIUtils.isQuickDoubleClick(100)) {
                    LogUtils.d({ TAG }, { "doLoginWithAction too frequent" })
                    return
                }
                phone?.let { doLogin(it) }
            }
        })

        ssrlSms.clickGetSmsCode()
        ssrlSms.enableGetSmsCodeState(true)
    }

    private fun createCaptcha(phone: String) {
        // Shown here and left up on success; it is cleared later by the captcha dialog callbacks
        // or by getSmsCode's result.
        PrivetecAccountLoadingDialogUtil.show()
        AccountManager.createCaptcha(
            phone,
            CaptchaAction.CREATE_LOGIN_OTP,
            object : IResponseResultCallBack<CreateCaptchaResult> {
                override fun onSuccess(result: CreateCaptchaResult?) {
                    result?.let { onCreateCaptchaSuccess(phone, it) }
                }

                override fun onError(error: ErrorResponseResult?) {
                    PrivetecAccountLoadingDialogUtil.dismiss()
                    error?.message?.let { it.showShortToast() }
                }
            }
        )
    }

    private fun onCreateCaptchaSuccess(phone: String, result: CreateCaptchaResult) {
        LogUtils.d(TAG, "onSuccess result:$result")
        // A captcha is shown only when both provider and config are non-empty; if, say, the config
        // is empty, the code is requested at once with a null captchaResult.
        if (!result.captchaProvider.isNullOrEmpty() && !result.captchaConfig.isNullOrEmpty()) {
            CaptchaManager.loadCaptcha(
                this, result.captchaId, result.captchaProvider, result.captchaConfig,
                object : CaptchaManager.CaptchaCallback {
                    override fun onCaptchaWebDialogShow() {
                        PrivetecAccountLoadingDialogUtil.dismiss()
                    }

                    override fun onCaptchaWebDialogClose() {
                        PrivetecAccountLoadingDialogUtil.dismiss()
                    }

                    // Uses the captchaId handed back by the captcha callback rather than the one
                    // in the original result.
                    override fun onCaptchaResult(captchaId: String, captchaResult: String) {
                        getSmsCode(phone, captchaId, captchaResult)
                    }
                }
            )
        } else {
            getSmsCode(phone, result.captchaId, captchaResult = null)
        }
    }

    private fun getSmsCode(phone: String, captchaId: String, captchaResult: String?) {
        // After a captcha the dialog callbacks have already dismissed the loading dialog, so it is
        // shown again; without a captcha it is still up from createCaptcha.
        if (captchaResult != null) {
            PrivetecAccountLoadingDialogUtil.show()
        }
        AccountManager.createLoginOtp(phone, captchaId, captchaResult,
            object : IResponseResultCallBack<CreateLoginOtpSuccessResult> {
                override fun onSuccess(result: CreateLoginOtpSuccessResult?) {
                    PrivetecAccountLoadingDialogUtil.dismiss()
                    // Switches the label to the sent text before the countdown starts.
                    updateTvPhoneText(true)
                    ssrlSms.startCountDown()
                    result?.let {
                        curAction = it.action
                    }

                }

                override fun onError(error: ErrorResponseResult?) {
                    PrivetecAccountLoadingDialogUtil.dismiss()
                    // Puts the label back to its default text so it does not claim a code was
                    // sent.
                    updateTvPhoneText(false)
                    error?.message?.let { it.showShortToast() }
                }
            })
    }

    private fun doLogin(phone: String) {
        val smsCode = ssrlSms.getSmsCode()
        // Invalid input returns before the loading dialog is shown, so nothing needs dismissing.
        if (!DataCheckUtils.checkLoginWithOtpDataValid(this, smsCode)) {
            return
        }

        PrivetecAccountLoadingDialogUtil.show()
        AccountManager.loginWithOtp(phone, smsCode, curAction,
            object : IResponseResultCallBack<LoginSuccessResult> {
                override fun onSuccess(result: LoginSuccessResult?) {
                    PrivetecAccountLoadingDialogUtil.dismiss()
                    result?.let { loginWithOtpSuccess(it) }
                }

                override fun onError(error: ErrorResponseResult?) {
                    PrivetecAccountLoadingDialogUtil.dismiss()
                    error?.message?.let { it.showShortToast() }
                }
            })
    }

    private fun loginWithOtpSuccess(result: LoginSuccessResult) {
        // An account in DELETING status skips dealLoginSuccess, so the session is not handed over;
        // the dialog lets the user choose what to do next.
        if (result.user.status == UserStatus.DELETING) {
            showDeleteDialog()
        } else {
            AccountApi.instance.dealLoginSuccess(result)
            finishAll()
        }
    }

    private fun showDeleteDialog() {
        AlertDialog(this)
            .setContentTitle(getString(R.string.combo_login_account_deleting_dialog_title))
            .setContentText(getString(R.string.combo_login_account_deleting_dialog_text))
            .setLeftButtonText(getString(R.string.combo_switch_account_button),
                object : AlertDialog.AlertDialogLeftListener {
                    override fun onLeftClickListener() {
                        // Switching account closes these screens and the quick login page, then
                        // opens the login UI again.
                        finishAll()

                        QuickLoginManager.closeQuickLoginPage()
                        AccountApi.instance.loginWithUI()
                    }
                })
            .setRightButtonText(getString(R.string.combo_open_privetec_account_website_button),
                object : AlertDialog.AlertDialogRightListener {
                    override fun onRightClickListener() {
                        // Opens the account website and leaves this screen open.
                        AccountApi.instance.openPrivetecAccountWebView()
                    }
                }, false)
            .safelyShow()
    }

    private fun formatPhone(phone: String?): String {
        if (phone.isNullOrEmpty()) {
            return ""
        }
        // Groups an 11-digit number as 3-4-4
        val pattern = "(\\d{3})(\\d{4})(\\d{4})".toRegex()
        // With "12345678901" the result is "123 4567 8901"; text with no run of eleven digits is
        // returned unchanged.
        return pattern.replace(phone, "\$1 \$2 \$3")
    }

    /**
     * True selects the code-sent text and false the default prompt; it is false at start and after
     * a failed code request.
     */
    private fun updateTvPhoneText(success: Boolean) {
        tvPhoneText.text = getString(
            if (success) R.string.combo_login_send_otp_text else R.string.combo_login_send_otp_default_text
        )
    }
}
