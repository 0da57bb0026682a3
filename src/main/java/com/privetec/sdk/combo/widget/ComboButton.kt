/*
 * A button whose look is built entirely in code from one XML flag: outlined (transparent fill with
 * a coloured border) or filled. The constructor reads fillMode and the corner dimension first,
 * then builds a state-list background and a matching text colour list. Both builders read
 * isFillMode and cornerRadius, so those fields must be set before either builder runs. The
 * disabled, pressed and default states use the soft, dark and normal theme colours, except that
 * filled mode uses white text in every state.
 */
package com.privetec.sdk.combo.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.privetec.sdk.R

/**
 * 按钮控件
 */
class ComboButton : AppCompatButton {
    /**
     * false 空心模式
     * true  实心模式
     */
    private var isFillMode = false
    //圆角
    private var cornerRadius = 0f

    /**
     * Delegates with null attributes and style 0, so fillMode falls back to outlined.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Order matters here: isFillMode and cornerRadius are assigned before createBackgroundDrawable
     * and createTextColorStateList read them. Assigning them afterwards would always produce an
     * outlined, square-cornered button.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ComboButton)
        // When the attribute is absent, the default false selects outlined mode.
        isFillMode = typedArray.getBoolean(R.styleable.ComboButton_fillMode, false)
        // The typed array is released as soon as the only value needed from it has been copied
        // out.
        typedArray.recycle()

        cornerRadius = resources.getDimension(R.dimen.combo_button_corner)
        //设置英文字母 不大写
        isAllCaps = false
        //设置背景
        background = createBackgroundDrawable()
        //设置文字颜色
        setTextColor(createTextColorStateList())

        gravity = Gravity.CENTER
        //设置文字大小
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.combo_button_text_size)
        )
        isClickable = true
        isFocusable = true
    }

    /**
     * 创建背景
     *
     * @return Drawable
     */
    private fun createBackgroundDrawable(): Drawable {
        // The same three theme colours drive the same three states in createTextColorStateList, so
        // changing one here without the other puts outlined text and border out of step.
        val normalColor = ContextCompat.getColor(context, R.color.combo_theme_color)
        val pressedColor = ContextCompat.getColor(context, R.color.combo_dark_theme_color)
        val disabledColor = ContextCompat.getColor(context, R.color.combo_soft_theme_color)

        // Each state gets its own GradientDrawable with the same shape and radius, and only the
        // colours differ between them.
        val defaultDrawable = GradientDrawable()
        defaultDrawable.shape = GradientDrawable.RECTANGLE
        defaultDrawable.cornerRadius = cornerRadius
        //声明是空心还是实心
        if (isFillMode) defaultDrawable.setColor(normalColor)
        else {
            //背景时透明的，并且加上颜色边框
            defaultDrawable.setColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            )
            // setStroke takes its width in pixels, so the border is 3 px regardless of screen
            // density.
            defaultDrawable.setStroke(3, normalColor)
        }

        val pressedDrawable = GradientDrawable()
        pressedDrawable.shape = GradientDrawable.RECTANGLE
        pressedDrawable.cornerRadius = cornerRadius
        //声明是空心还是实心
        if (isFillMode) pressedDrawable.setColor(pressedColor)
        else {
            //背景时透明的，并且加上颜色边框
            pressedDrawable.setColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            )
            pressedDrawable.setStroke(3, pressedColor)
        }

        val disabledDrawable = GradientDrawable()
        disabledDrawable.shape = GradientDrawable.RECTANGLE
        disabledDrawable.cornerRadius = cornerRadius
        //声明是空心还是实心
        if (isFillMode) disabledDrawable.setColor(disabledColor)
        else {
            //背景时透明的，并且加上颜色边框
            disabledDrawable.setColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            )
            disabledDrawable.setStroke(3, disabledColor)
        }

        // StateListDrawable uses the first entry whose state set matches, so the order of entries
        // is significant. A button that is both disabled and pressed shows the disabled look. The
        // empty set must come last because it matches every state.
        val stateListDrawable = StateListDrawable()
        //disable
        stateListDrawable.addState(
            intArrayOf(-android.R.attr.state_enabled),
            disabledDrawable
        )
        //Pressed
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_pressed),
            pressedDrawable
        )
        //default
        stateListDrawable.addState(IntArray(0), defaultDrawable)

        return stateListDrawable
    }

    /**
     * 创建文字颜色选择器
     *
     * @return ColorStateList
     */
    private fun createTextColorStateList(): ColorStateList {
        // In filled mode the text is white in all three states, because the filled background
        // already carries the state colour.
        val white = ContextCompat.getColor(context, android.R.color.white)
        val normalColor = ContextCompat.getColor(context, R.color.combo_theme_color)
        val pressedColor = ContextCompat.getColor(context, R.color.combo_dark_theme_color)
        val disabledColor = ContextCompat.getColor(context, R.color.combo_soft_theme_color)

        // The same first-match rule applies as for the background, with the empty array as the
        // catch-all. Rows in states and colors must stay index-aligned.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            IntArray(0)
        )

        // Example: an outlined button that is enabled and pressed fails the first row and matches
        // the second, so its text takes pressedColor.
        val colors =
            if (isFillMode) intArrayOf(white, white, white) else intArrayOf(
                disabledColor,
                pressedColor,
                normalColor
            )

        return ColorStateList(states, colors)
    }
}
