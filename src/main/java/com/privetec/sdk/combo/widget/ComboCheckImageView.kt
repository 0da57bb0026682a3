/*
 * An image view that toggles a checked flag and mirrors it into the view's selected state, so a
 * selector drawable given through image_src can show both looks. Both onClick and setCheck keep
 * check and isSelected equal. Only onClick notifies the listener.
 */
package com.privetec.sdk.combo.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.privetec.sdk.R

/**
 * 带选择确认的图片控件
 */
class ComboCheckImageView : AppCompatImageView {
    private var check = false
    private var listener: ClickListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ComboCheckImageView)
        val drawable = typedArray.getDrawable(R.styleable.ComboCheckImageView_image_src)
        typedArray.recycle()

        setImageDrawable(drawable)
    }

    fun onClick() {
        isSelected = !check
        check = !check

        listener?.onClickListener(check)
    }

    val isCheck: Boolean
        get() = check

    /**
     * Changes the state without calling the listener, for example when restoring a saved value.
     */
    fun setCheck(check: Boolean) {
        this.check = check
        isSelected = check
    }

    fun setOnClickListener(listener: ClickListener) {
        this.listener = listener
    }

    interface ClickListener {
        fun onClickListener(check: Boolean)
    }
}
