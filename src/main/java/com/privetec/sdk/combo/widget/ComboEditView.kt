/*
 * A text field built from an inflated layout: an EditText inside a frame whose background switches
 * between focused and unfocused drawables, plus a delete icon shown only while there is text. The
 * constructor inflates the binding and applies the input type, hint and filters from XML
 * attributes. It then sets the unfocused defaults and calls initView. initView attaches listeners
 * that clear the text, swap the background and forward IME next/done actions and text changes to a
 * single OnComboEditActionListener. Whitespace is always stripped from input, and a length cap
 * applies only when edit_max_length is positive.
 */
package com.privetec.sdk.combo.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.privetec.sdk.R
import com.privetec.sdk.databinding.ComboEditViewLayoutBinding

class ComboEditView : RelativeLayout {

    private val TAG = "ComboEditView"

    private val binding: ComboEditViewLayoutBinding
    private val root_layout: RelativeLayout
    private val edit_text: EditText
    private val iv_delete: ImageView

    private var focusBackground: Drawable? = null
    private var unFocusBackground: Drawable? = null

    private var editListener: OnComboEditActionListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Passing true attaches the layout inside this RelativeLayout. The three view fields below
        // come from this binding, so it must be inflated before they are read.
        binding = ComboEditViewLayoutBinding.inflate(inflater, this, true)
        root_layout = binding.comboErlLayout
        edit_text = binding.comboErlEtContent
        iv_delete = binding.comboErlIvDelete

        //获取自定义属性
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ComboEditView)
        val inputType = typedArray.getInt(R.styleable.ComboEditView_edit_input_type, InputType.TYPE_CLASS_TEXT)
        val hint = typedArray.getString(R.styleable.ComboEditView_edit_hint)
        // The default -1, like any value of zero or less, means no length filter is added.
        val max_length = typedArray.getInt(R.styleable.ComboEditView_edit_max_length, -1)
        typedArray.recycle()

        edit_text.hint = hint
        edit_text.inputType = inputType

        //为了更方便限制
        val filters = ArrayList<InputFilter>()
        //防止空格
        filters.add(InputFilter { source, start, end, dest, dstart, dend ->
            val builder = StringBuilder()
            // Rebuilds the inserted range without whitespace; for example, pasting "a b" yields
            // "ab".
            for (i in start until end) {
                val sourceChar = source[i]
                if (!Character.isWhitespace(sourceChar)) {
                    builder.append(sourceChar)
                }
            }
            // Returning null accepts the inserted text unchanged, while a returned string replaces
            // the inserted range. Returning null when nothing was removed leaves the original
            // source, with its spans, in place.
            if (builder.length == end - start) {
                return@InputFilter null
            } else {
                return@InputFilter builder.toString()
            }
        })
        //最大限制
        if (max_length > 0) filters.add(InputFilter.LengthFilter(max_length))

        // Filters run in array order, so the length limit counts characters after whitespace has
        // been stripped.
        edit_text.filters = filters.toTypedArray()

        focusBackground =
            ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_get_focus)
        unFocusBackground =
            ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_lost_focus)

        //设置默认
        root_layout.background = unFocusBackground
        //设置默认删除按钮不可显示
        iv_delete.visibility = INVISIBLE

        initView()
    }

    private fun initView() {
        // Clearing the text fires afterTextChanged, which hides the icon again and passes the
        // empty text to editListener.
        iv_delete.setOnClickListener { v: View? -> edit_text.text.clear() }

        edit_text.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            root_layout.background = if (hasFocus) focusBackground else unFocusBackground
        }

        // Only next and done are consumed, and any other action returns false so default IME
        // handling proceeds. These two actions are consumed even when no listener is set.
        edit_text.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                editListener?.onEditorActionListener()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        edit_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // INVISIBLE rather than GONE keeps the icon's space reserved, so the layout does
                // not shift as text appears or disappears.
                iv_delete.visibility = if (s.isNullOrEmpty()) INVISIBLE else VISIBLE

                editListener?.afterTextChanged(s)
            }
        })
    }

    fun setOnEditorActionListener(listener: OnComboEditActionListener) {
        this.editListener = listener
    }

    val textContent: String
        get() = edit_text.text.toString()

    fun setEditEnabled(enable: Boolean) {
        edit_text.isEnabled = enable
    }

    /**
     * This sets the background directly. Passing false does not clear focus, so a later focus
     * change can override it through the focus listener.
     */
    fun enableViewState(enable: Boolean) {
        if (enable) edit_text.requestFocus()
        root_layout.background = if (enable) focusBackground else unFocusBackground
    }

    interface OnComboEditActionListener {

        fun onEditorActionListener()

        /**
         * The default empty body lets implementers handle only the editor action.
         */
        fun afterTextChanged(s: Editable?) {}
    }
}
