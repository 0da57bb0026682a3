/*
 * Collects a name and an identity number, submits them with the identity token passed in the
 * launching intent, and reports the outcome to Callback when the user leaves. Either submit path
 * validates the input, calls ComboClient on the IO dispatcher, and on success stores the returned
 * token and swaps the start panel for the success panel. The on-screen back button and the system
 * back action both go through backAction, which also closes the screen.
 */
package com.privetec.sdk.combo.view

import android.text.Editable
import android.view.View
import com.privetec.sdk.R
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.KeyboardUtils
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.finishXAxisAnim
import com.privetec.sdk.combo.widget.ComboEditView
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.databinding.ComboRealNameLayoutBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class RealNameLoginActivity :
    ComboBaseActivity<ComboRealNameLayoutBinding>() {

    /**
     * Set only by a successful submission; backAction reports success with it when it is non-null.
     */
    var realNameIdentityToken: String? = null

    private val etName by lazy {
        binding.etName
    }

    private val etNumber by lazy {
        binding.etNumber
    }

    private val btnSubmit by lazy {
        binding.btnSubmit
    }

    private val rlSuccess by lazy {
        binding.rlSuccess
    }

    private val rlStart by lazy {
        binding.rlStart
    }

    override fun initView() {
        // When this extra is absent, both submit paths do nothing.
        val identityToken = intent.getStringExtra("identityToken")
        LoadingDialogUtil.init(this@RealNameLoginActivity)

        // 设置返回按钮动作
        setupNavigationButtons(
            backButton = binding.ivBack,
            onBack = {
                backAction()
            },
        )

        // 设置物理返回按钮动作
        backPressedAction = {
            backAction()
        }

        updateUI()

        btnSubmit.setOnClickListener {
            if (!UIUtils.isQuickDoubleClick()) {
                identityToken?.let { doSubmitInfo(it) }
            }
        }

        etName.setOnEditorActionListener(object : ComboEditView.OnComboEditActionListener {
            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(this@RealNameLoginActivity)
                etName.clearFocus()
            }
        })

        etNumber.setOnEditorActionListener(object : ComboEditView.OnComboEditActionListener {
            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(etNumber)
                etNumber.clearFocus()
                identityToken?.let { doSubmitInfo(it) }
            }

            override fun afterTextChanged(s: Editable?) {
                // 18 is also the minimum length checkDataValid accepts, so the keyboard closes
                // once a full number is typed; a null Editable never matches.
                val isFullNum = s?.toString()?.length == 18
                if (isFullNum) {
                    KeyboardUtils.hideKeyboard(this@RealNameLoginActivity)
                }
            }

        })

    }

    private fun backAction() {
        // Leaving after a successful submit reports success; otherwise it reports a user cancel.
        if (realNameIdentityToken != null) {
            Callback.onAuthRealNameSuccess(realNameIdentityToken!!)
        } else {
            Callback.onAuthRealNameFail(Errors.create(UserCancelled()));
        }
        finishXAxisAnim()
    }

    /**
     * Called with no argument from initView so the input panel shows first.
     */
    fun updateUI(isAuthSuccess: Boolean = false) {
        rlSuccess.visibility=if (isAuthSuccess) View.VISIBLE else View.GONE
        rlStart.visibility=if (isAuthSuccess) View.GONE else View.VISIBLE
    }

    fun doSubmitInfo(identityToken: String) {
        // Cleared before validation, so an earlier success is forgotten even when this attempt
        // returns early or fails.
        realNameIdentityToken = null
        val userName = etName.textContent
        val userNumber = etNumber.textContent
        if (!checkDataValid(userName, userNumber)) return
        KeyboardUtils.hideKeyboard(this)
        // Results hop back to the main thread through MainScope because the token and the views
        // are updated there.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val realNameRes = ComboClient.authRealNameApp(
                    identityToken, userName, userNumber
                )
                MainScope().launch {
                    realNameIdentityToken = realNameRes.identityToken
                    updateUI(true)
                }
            } catch (e: InternalError) {
                MainScope().launch {
                    e.printStackTrace()
                    e.errorMsg.showShortToast()
                }
            }
        }
    }

    private fun checkDataValid(name: String, number: String): Boolean {
        data class Rule(val condition: Boolean, val errorRes: Int)

        val rules = listOf(
            Rule(name.isBlank(), R.string.combo_real_name_required_toast),
            Rule(name.length < 2, R.string.combo_real_name_invalid_toast),
            Rule(number.isBlank(), R.string.combo_identity_card_required_toast),
            Rule(number.length < 18, R.string.combo_identity_card_invalid_toast),
            Rule(!NetworkUtils.isConnected(this), R.string.combo_internet_disconnected_error)
        )
        // Rules are checked in list order and only the first that holds shows its toast: an empty
        // name shows the required message rather than the invalid one, and the network check fires
        // only once both fields pass.
        val errorRule = rules.firstOrNull { it.condition }
        return if (errorRule != null) {
            getString(errorRule.errorRes).showShortToast()
            false
        } else {
            true
        }
    }
}
