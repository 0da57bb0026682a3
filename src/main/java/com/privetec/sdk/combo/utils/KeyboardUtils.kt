/*
 * Hides the soft keyboard given an Activity, Fragment, View or EditText. Each overload gets the
 * InputMethodManager through the argument's context and asks it to hide input for a window token.
 * Every overload does nothing when its argument is null.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment

/**
 * 键盘工具类
 */
object KeyboardUtils {
    /**
     * 隐藏键盘
     * @param activity 用于在解析时候从其窗口获取隐藏键盘所需要的相关参数
     */
    fun hideKeyboard(activity: Activity?) {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }

    /**
     * 隐藏键盘
     * @param fragment 使用其根视图隐藏键盘
     */
    fun hideKeyboard(fragment: Fragment?) {
        // A fragment with no view yet, or whose view is gone, hides nothing; otherwise its root
        // View goes to the View overload.
        fragment?.view?.let {
            hideKeyboard(it)
        }
    }

    /**
     * 隐藏键盘
     * @param anyView 打开当前键盘的 View
     */
    fun hideKeyboard(anyView: View?) {
        (anyView?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(anyView.windowToken, 0)
    }

    /**
     * 隐藏键盘
     * @param editText 打开当前键盘的 EditText（依赖于其 Context 实例进行 InputMethodManager 的获取）
     */
    fun hideKeyboard(editText: EditText?) {
        (editText?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
