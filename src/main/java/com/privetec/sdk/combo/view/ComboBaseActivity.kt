/*
 * Base for view-binding screens: onCreate inflates the generic binding, sets it as content,
 * records the activity in a shared list, extends into the notch area, then calls initView and
 * initPresenter in that order. finishAll closes every recorded activity. The back key only runs
 * backPressedAction. popActivity and popActivityY start another screen with horizontal or vertical
 * animations, and showShortToast throttles toasts.
 */
package com.privetec.sdk.combo.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.privetec.sdk.combo.utils.finishXAxisAnim
import com.privetec.sdk.combo.utils.finishYAxisAnim
import com.privetec.sdk.combo.utils.startActivityXAxisAnim
import com.privetec.sdk.combo.utils.startActivityYAxisAnim
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.ViewBindingUtil
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.view.BaseActivity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

abstract class ComboBaseActivity<VB : ViewBinding> : BaseActivity() {
    var TAG: String = ""
        protected set
    private var lastToastTime: Long = 0
    protected var backPressedAction: (() -> Unit)? = null

    companion object {
        /**
         * Shared by all subclasses; weak references keep it from holding destroyed screens, and
         * the copy-on-write list lets finishAll iterate while onDestroy removes entries.
         */
        private val activities = CopyOnWriteArrayList<WeakReference<ComboBaseActivity<*>>>()
    }

    protected lateinit var binding: VB

    /**
     * 初始化presenter
     */
    protected open fun initPresenter() {}

    /**
     * 初始化视图
     */
    protected open fun initView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 使用 ViewBindingUtil 来实例化 binding
        binding = ViewBindingUtil.inflateWithGeneric(this, layoutInflater)

        setContentView(binding.root)
        activities.add(WeakReference(this))
        // Throws for an anonymous subclass, whose simpleName is null.
        TAG = this::class.simpleName!!

        window?.extendIntoNotchArea()

        initView()
        initPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also prunes references whose activities were already collected.
        activities.removeAll { it.get() == this || it.get() == null }
    }

    /**
     * 设置导航按钮的统一处理
     */
    protected fun setupNavigationButtons(
        closeButton: View? = null,
        backButton: View? = null,
        onClose: (() -> Unit)? = { finishAll(true) },
        onBack: (() -> Unit)? = { finishXAxisAnim() }
    ) {
        closeButton?.setOnClickListener { onClose?.invoke() }
        backButton?.setOnClickListener { onBack?.invoke() }
    }

    /**
     * super is not called, so the back key does nothing unless a subclass sets backPressedAction.
     */
    override fun onBackPressed() {
        backPressedAction?.invoke()
    }

    @JvmOverloads
    fun finishAll(isAnim: Boolean = true) {
        activities.forEach { weakRef ->
            val activity = weakRef.get()
            if (activity != null) {
                if (isAnim) { // 如果isAnim为true，则执行动画
                    activity.finishYAxisAnim()
                } else { // 否则直接finish
                    activity.finish()
                }
            }
        }
        // Emptied after the loop; activities created afterwards are tracked anew.
        activities.clear() // 只做一次列表清理
    }

    fun popActivity(clazz: Class<out Activity>, configure: (Intent.() -> Unit)? = null) {
        val intent = Intent(this, clazz).apply {
            configure?.invoke(this)
        }
        this.startActivityXAxisAnim(intent)
    }

    fun popActivityY(clazz: Class<out Activity>, configure: (Intent.() -> Unit)? = null) {
        val intent = Intent(this, clazz).apply {
            configure?.invoke(this)
        }
        this.startActivityYAxisAnim(intent)
    }

    fun String.showShortToast() {
        val currentTime = System.currentTimeMillis()
        // Toasts within 2000 ms are dropped: after one at 1000 ms, the next appears only after
        // 3000 ms, and one at exactly 3000 is still dropped.
        if (currentTime - lastToastTime > 2000) {
            ToastUtils.show(this)
            lastToastTime = currentTime
        }
    }
}
