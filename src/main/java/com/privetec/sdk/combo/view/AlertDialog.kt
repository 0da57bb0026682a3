/*
 * Builds a non-cancelable message dialog with a title, body text and up to two configurable
 * buttons. It hides the navigation bar after the layout is set. Every setter returns the dialog so
 * calls can be chained before showing it. The left and right button setters make their button
 * visible and attach a click handler; the right one also shows the line2 divider.
 */
package com.privetec.sdk.combo.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.privetec.sdk.R
import com.privetec.sdk.combo.widget.ComboButton
import com.privetec.sdk.core.utils.hideNavigationBar
import com.privetec.sdk.core.view.BaseDialog

/**
 * 消息提示dialog，可在左边或右边设置自定义按钮
 */
class AlertDialog(private val context: Context) :
    BaseDialog(context) {
    private var tvTitle: TextView
    private var tvContent: TextView
    private var btnLeft: ComboButton
    private var btnRight: ComboButton
    private var line2: View

    init {
        window?.also {
            it.decorView.setBackgroundResource(android.R.color.transparent)
            it.setLayout(
                context.resources
                    .getDimension(R.dimen.combo_dialog_width)
                    .toInt(), WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        setContentView(R.layout.combo_alert_layout)
        // 沉浸式导航栏
        window.hideNavigationBar()
        setCancelable(false)
        tvTitle = findViewById(R.id.combo_alert_dialog_tv_title)
        tvContent = findViewById(R.id.combo_alert_dialog_tv_content)
        btnLeft = findViewById(R.id.combo_alert_dialog_btn_left)
        btnRight = findViewById(R.id.combo_alert_dialog_btn_right)
        line2 = findViewById(R.id.combo_alert_dialog_line2)
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    fun setContentTitle(title: String): AlertDialog {
        tvTitle.text = title
        return this
    }

    /**
     * 设置内容
     *
     * @param content 内容
     */
    fun setContentText(content: String): AlertDialog {
        tvContent.apply {
            // Short text is centered and longer text starts-aligned: 20 characters give CENTER, 21
            // give START.
            gravity = if (content.length < 21) Gravity.CENTER else Gravity.START
            text = content
        }
        return this
    }

    /**
     * A call with only the content resolves to the one-argument overload above, so this one runs
     * only when a gravity is passed explicitly.
     */
    fun setContentText(content: String, gravity: Int = Gravity.START): AlertDialog {
        tvContent.apply {
            this.gravity = gravity
            text = content
        }
        return this
    }

    /**
     * Also sets the gravity as a side effect; with the default START it overrides any centering
     * that setContentText applied.
     */
    fun getContentView(gravity: Int = Gravity.START): TextView {
        tvContent.gravity = gravity
        return tvContent
    }

    /**
     * 设置左按钮
     *
     * @param text 按钮文案
     * @param listener 监听器
     * @param dismissDialog 点击按钮后是否消失，默认true
     */
    fun setLeftButtonText(
        text: String?,
        listener: AlertDialogLeftListener?,
        dismissDialog: Boolean = true
    ): AlertDialog {
        btnLeft.visibility = View.VISIBLE
        // A null text keeps whatever label the layout already gives the button.
        if (text != null) {
            btnLeft.text = text
        }
        btnLeft.setOnClickListener {
            // The dialog is dismissed before the listener runs; with dismissDialog false it stays
            // open and the listener must close it.
            if (dismissDialog) {
                dismiss()
            }
            listener?.onLeftClickListener()
        }
        return this
    }

    /**
     * 设置右按钮
     *
     * @param text 按钮文案
     * @param listener 监听器
     * @param dismissDialog 点击按钮后是否消失，默认true
     */
    fun setRightButtonText(
        text: String?,
        listener: AlertDialogRightListener?,
        dismissDialog: Boolean = true
    ): AlertDialog {
        btnRight.visibility = View.VISIBLE
        // The divider is shown only together with the right button.
        line2.visibility = View.VISIBLE
        if (text != null) {
            btnRight.text = text
        }
        btnRight.setOnClickListener {
            if (dismissDialog) {
                dismiss()
            }
            listener?.onRightClickListener()
        }
        return this
    }

    interface AlertDialogLeftListener {
        fun onLeftClickListener()
    }

    interface AlertDialogRightListener {
        fun onRightClickListener()
    }
}
