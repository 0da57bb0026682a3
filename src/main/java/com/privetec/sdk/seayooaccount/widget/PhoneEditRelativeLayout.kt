/*
 * A compound phone-number field. It inflates its binding into itself, wires the delete icon to
 * clear the input, and exposes the text and a hook for IME actions. Setting a listener replaces
 * any editor-action listener set earlier on the input.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout

import com.privetec.sdk.seayooaccount.databinding.PrivetecAccountPhoneEditRelativeLayoutBinding

/**
 * 手机号输入控件：国家区号、号码输入框和清除按钮
 */
class PhoneEditRelativeLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * attachToParent is true, so the inflated views become children of this layout with no
     * separate addView.
     */
    private val binding =
        PrivetecAccountPhoneEditRelativeLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.ivDelete.setOnClickListener {
            // Clears the Editable in place, so the same text object and any watchers on it are
            // kept.
            binding.etContent.text.clear()
        }
    }

    /**
     * 输入框中的手机号
     */
    fun getTextContent(): String {
        // Returns the raw, untrimmed text; an empty field gives "".
        return binding.etContent.text.toString()
    }

    /**
     * Only NEXT and DONE are consumed and forwarded to the listener, as in SmsRelativeLayout.
     */
    fun setOnEditorActionListener(listener: OnEditorActionListener) {
        binding.etContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                listener.onEditorActionListener()
                return@setOnEditorActionListener true
            }
            // Returning false for other actions lets the EditText's default handling run.
            false
        }
    }

    /**
     * The callback receives no action id, so NEXT and DONE look the same to the caller.
     */
    interface OnEditorActionListener {
        fun onEditorActionListener()
    }
}
