package com.privetec.sdk.seayoostore

/**
 * 支付结果
 */
object PayResult {

    /**
     * 支付取消
     */
    const val CANCEL = "cancel"

    /**
     * 支付失败
     */
    const val FAIL = "fail"

    /**
     * 支付确认中
     */
    const val PENDING = "pending"
}
