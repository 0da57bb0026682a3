/*
 * A numeric SMS-code field paired with a send/resend button that runs a 60-second countdown. A tap
 * on the button only calls StartCountDownListener.onStartListener; the host then calls
 * startCountDown to begin timing. While timing is true, host calls to enableGetSmsCodeState and
 * enableView are ignored. When the timer ends, finishCountDown clears that flag, re-enables and
 * selects the button with resend text, and then onFinishListener fires. Focus swaps the frame
 * background, the clear icon tracks the text, and the host should call onDestroy to cancel a
 * running timer.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.PrivetecAccountSmsRelativeLayoutBinding

class SmsRelativeLayout : RelativeLayout {
    private val binding: PrivetecAccountSmsRelativeLayoutBinding

    /**
     * Countdown length in milliseconds; finishCountDown resets totalCountDownTime to this value,
     * so every run starts from the full 60 s.
     */
    private val CONSTANT_TOTAL_TIME = 60000L
    private var totalCountDownTime = CONSTANT_TOTAL_TIME

    private var timer: CountDownTimer? = null
    private var hadTimer = false
    /**
     * True from startCountDown until onFinish; it is the guard checked by enableView and
     * enableGetSmsCodeState.
     */
    private var timing = false
    private var isTimerCancelled = false

    private var countDownListener: StartCountDownListener? = null
    private var editListener: OnEditorActionListener? = null

    constructor(context: Context) : super(context) {
        binding = PrivetecAccountSmsRelativeLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = PrivetecAccountSmsRelativeLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        initView()
    }

    private val rlSsrlLayout by lazy {
        binding.rlSsrlLayout
    }
    private val etSmsCode by lazy {
        binding.etSmsCode
    }
    private val tvGetSmsCode by lazy {
        binding.tvGetSmsCode
    }
    private val ivDelete by lazy {
        binding.ivDelete
    }

    private var focusBackground: Drawable? = null
    private var unFocusBackground: Drawable? = null

    private fun initView() {
        focusBackground = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_get_focus)
        unFocusBackground = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_lost_focus)
        background = unFocusBackground

        etSmsCode.inputType = InputType.TYPE_CLASS_NUMBER
        ivDelete.visibility = INVISIBLE

        ivDelete.setOnClickListener {
            etSmsCode.text.clear()
        }

        etSmsCode.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            rlSsrlLayout.background = if (hasFocus) focusBackground else unFocusBackground
            ivDelete.visibility = if (hasFocus && etSmsCode.text.isNotEmpty()) VISIBLE else INVISIBLE
        }

        tvGetSmsCode.text =  tvGetSmsCode.context.getString(R.string.combo_mobile_send_otp_button)
        tvGetSmsCode.setOnClickListener {
            countDownListener?.onStartListener()
        }

        // The button starts disabled and unselected, and stays that way until the host calls
        // enableGetSmsCodeState(true).
        enableGetSmsCodeState(false)

        rlSsrlLayout.background = unFocusBackground

        // Returning true consumes NEXT and DONE so the editor does not run its default action; any
        // other action returns false and keeps default handling.
        etSmsCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                editListener?.onEditorActionListener()
                return@setOnEditorActionListener true
            }
            false
        }

        etSmsCode.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Unlike the focus listener, this shows the clear icon whenever text is present,
                // even if the field has lost focus.
                ivDelete.visibility = if (s.isNullOrEmpty()) INVISIBLE else VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
                editListener?.afterTextChanged(s)
            }
        })
    }

    fun startCountDown() {
        // Set before anything else so that enableGetSmsCodeState and enableView ignore calls
        // from the host while the countdown runs.
        timing = true
        hadTimer = true
        // Focuses the input and applies the focused background so the user can type the code as
        // soon as sending starts.
        enableGetSmsCodeViewState(true)
        isTimerCancelled = false
        tvGetSmsCode.isSelected = false
        tvGetSmsCode.isEnabled = false
        // Ticks every 1000 ms. onTick shows whole seconds using integer division, so 59 500 ms
        // remaining displays "59 s".
        timer = object : CountDownTimer(totalCountDownTime, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                tvGetSmsCode.text = "${millisUntilFinished / 1000} s"
            }

            override fun onFinish() {
                // The order here matters: finishCountDown clears timing before it calls
                // enableGetSmsCodeState, so the guard lets the re-enable through.
                cancel()
                finishCountDown()
                tvGetSmsCode.isEnabled = true
                countDownListener?.onFinishListener()
            }
        }
        timer?.start()
    }

    fun onDestroy() {
        // A cancelled CountDownTimer does not call onFinish, so onFinishListener is not called and
        // timing stays true after this.
        timer?.cancel()
    }

    private fun finishCountDown() {
        timing = false
        totalCountDownTime = CONSTANT_TOTAL_TIME
        // Enables and selects the button; the isEnabled set in onFinish repeats the same state.
        enableGetSmsCodeState(true)
        tvGetSmsCode.text = context.getString(R.string.combo_mobile_resend_otp_button)
    }

    fun setStartCountDownListener(listener: StartCountDownListener) {
        countDownListener = listener
    }

    fun setOnEditorActionListener(listener: OnEditorActionListener) {
        editListener = listener
    }

    fun enableView(enable: Boolean) {
        if (timing) return
        tvGetSmsCode.isEnabled = enable
        etSmsCode.isEnabled = enable
    }

    fun clickGetSmsCode(){
        // Goes through the button's click listener, so the host receives onStartListener just as
        // it would for a tap.
        tvGetSmsCode.performClick()
    }

    fun getSmsCode(): String {
        return etSmsCode.text.toString()
    }

    fun enableGetSmsCodeState(enable: Boolean) {
        if (timing) return
        // Each property is written only when it differs, so repeated calls with the same value
        // change nothing.
        if (tvGetSmsCode.isEnabled != enable) {
            tvGetSmsCode.isEnabled = enable
        }
        if (tvGetSmsCode.isSelected != enable) {
            tvGetSmsCode.isSelected = enable
        }
    }

    private fun enableGetSmsCodeViewState(isCodeReceived: Boolean) {
        // Focus is requested in every case; isCodeReceived only chooses between the focused and
        // unfocused backgrounds.
        etSmsCode.requestFocus()
        rlSsrlLayout.background = if (isCodeReceived)  focusBackground else unFocusBackground
    }

    interface OnEditorActionListener {
        fun onEditorActionListener()
        fun afterTextChanged(s: Editable?)
    }

    interface StartCountDownListener {
        fun onStartListener()
        fun onFinishListener()
    }
}
