/*
 * Reads the channel values once at init, according to a mode string, and keeps them in
 * process-wide fields that the getters return later. Until init runs, or when the mode is disabled
 * or unknown, both getters return null.
 */
package com.privetec.sdk.combo.utils

import android.content.Context
import com.privetec.sdk.combo.manager.AnalyticsManager
import com.privetec.sdk.core.utils.ApkSignatureIdValues
import com.privetec.sdk.core.utils.LogUtils

/**
 * 管理渠道号和子渠道号
 */
internal object Variant {

    /**
     * The mode string must exactly match one of these values. For example, "Enabled" matches none
     * of them.
     */
    enum class Mode(val value: String) {
        DISABLED("disabled"),
        ENABLED("enabled"),
        EXTERNAL("external"),
    }

    private const val TAG = "Variant# "
    private var mVariant: String? = null
    private var mSubVariant: String? = null

    /**
     * 初始化渠道管理器
     */
    fun init(context: Context, variantMode: String) {
        // find returns null for an unmatched string, which falls through to the else branch below.
        val mode = Mode.values().find { it.value == variantMode }
        when (mode) {
            // 获取内置变量
            Mode.ENABLED -> {
                mVariant = ApkSignatureIdValues.getVariant(context)
                // EXTERNAL assigns only mVariant, so mSubVariant keeps whatever an earlier call
                // left in it.
                mSubVariant = ApkSignatureIdValues.getSubvariant(context)
            }
            // 获取外部变量
            Mode.EXTERNAL -> mVariant = AnalyticsManager.getVariant(context)
            // disabled 模式不读取渠道号
            Mode.DISABLED -> {}
            else -> LogUtils.e({ TAG }, { "invalid variantMode: $variantMode" })
        }
        // Only a recognised mode gets this info log. An unknown mode gets just the error above.
        mode?.let { LogUtils.i({ TAG }, { "variantMode: $variantMode" }) }
    }

    fun getVariant(): String? = mVariant

    fun getSubvariant(): String? = mSubVariant
}
