/*
 * Shows one selectable row per payment channel offered in a list of method strings, and tracks one
 * checked choice. initItemWithCache stores the list as a set and calls initItem, which sets row
 * and divider visibility and preselects a default. Both that default and the checkbox click
 * listeners go through updateCheckBoxStatus to setSelectedType, which keeps exactly one box
 * checked. getChooseType reads the result, which stays null until a default or a click sets it.
 */
package com.privetec.sdk.seayoostore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.privetec.sdk.seayoostore.databinding.PaymentOptionViewLayoutBinding

class PaymentOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {
    /**
     * This is declared above the init block, so it is inflated before the init block runs, and the
     * lazy view accessors used there find their views.
     */
    private val binding: PaymentOptionViewLayoutBinding =
        PaymentOptionViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private val llWeixin by lazy { binding.llWeixin }
    private val llZfb by lazy { binding.llZfb }
    private val llSandbox by lazy { binding.llSandbox }
    private val ccWeixin by lazy { binding.ccWeixin }
    private val ccZfb by lazy { binding.ccZfb }
    private val ccSandbox by lazy { binding.ccSandbox }
    private var selectedType: PaymentMethodType? = null
    private var currentMethods: Set<String>? = null

    init {
        // The WeChat box works out its type from currentMethods at click time, so before
        // initItemWithCache it yields null and the click does nothing.
        ccWeixin.setOnClickListener { updateCheckBoxStatus(determineWeixinType()) }
        ccZfb.setOnClickListener { updateCheckBoxStatus(PaymentMethodType.ALIPAY) }
        ccSandbox.setOnClickListener { updateCheckBoxStatus(PaymentMethodType.SANDBOX) }
    }

    private fun setSelectedType(value: PaymentMethodType) {
        selectedType = value
        ccWeixin.setCheck(value == PaymentMethodType.WECHAT_APP || value == PaymentMethodType.WECHAT_H5)
        ccZfb.setCheck(value == PaymentMethodType.ALIPAY)
        ccSandbox.setCheck(value == PaymentMethodType.SANDBOX)
    }

    /**
     * Null and the type already selected are ignored, so clicking a checked box never unchecks it.
     */
    private fun updateCheckBoxStatus(type: PaymentMethodType?) {
        if (type != null && selectedType != type) {
            setSelectedType(type)
        }
    }

    /**
     * 获取用户当前选择的支付方式类型。
     * 返回一个 [PaymentMethodType] 枚举值，代表用户当前的支付选择。
     */
    fun getChooseType(): PaymentMethodType? {
        return selectedType
    }

    private fun initItem(methods: List<String>) {
        val hasWeixinApp = methods.contains("weixin_app")
        val hasWeixinH5 = methods.contains("weixin_h5")
        // When both WeChat strings are present, weixin_app wins over weixin_h5.
        val weixinType = when {
            hasWeixinApp -> PaymentMethodType.WECHAT_APP
            hasWeixinH5 -> PaymentMethodType.WECHAT_H5
            else -> null
        }

        val showWeixin = weixinType != null
        val showAlipay = methods.contains("alipay_app_v2") || methods.contains("alipay_app")
        val showSandbox = methods.contains("privetec_sandbox")

        llWeixin.visibility = if (showWeixin) VISIBLE else GONE
        llZfb.visibility = if (showAlipay) VISIBLE else GONE
        llSandbox.visibility = if (showSandbox) VISIBLE else GONE
        // line1 shows only between visible WeChat and Alipay rows, and line2 only when the sandbox
        // row has a visible row above it. For example, ["weixin_h5","privetec_sandbox"] hides
        // line1, shows line2 and preselects WECHAT_H5.
        binding.line1.visibility =
            if (showWeixin && showAlipay) VISIBLE else GONE
        binding.line2.visibility =
            if ((showWeixin || showAlipay) && showSandbox) VISIBLE else GONE

        // The default is chosen in the order WeChat, then Alipay, then sandbox; with none of them
        // offered it is null and the current selection is left unchanged.
        val defaultType = when {
            weixinType != null -> weixinType
            showAlipay -> PaymentMethodType.ALIPAY
            showSandbox -> PaymentMethodType.SANDBOX
            else -> null
        }
        updateCheckBoxStatus(defaultType)
    }

    fun initItemWithCache(methods: List<String>) {
        currentMethods = methods.toSet()
        initItem(methods)
    }

    private fun determineWeixinType(): PaymentMethodType? {
        return when {
            currentMethods?.contains("weixin_app") == true -> PaymentMethodType.WECHAT_APP
            currentMethods?.contains("weixin_h5") == true -> PaymentMethodType.WECHAT_H5
            else -> null
        }
    }
}
