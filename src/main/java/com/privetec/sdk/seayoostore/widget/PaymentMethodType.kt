package com.privetec.sdk.seayoostore.widget

/**
 * 此枚举用于定义可选的支付方式类型。
 * @property WECHAT_H5 微信H5支付，用于H5支付场景。
 * @property WECHAT_APP 微信APP支付，用于APP内微信支付场景。
 * @property ALIPAY 支付宝支付，用于支付宝支付场景。
 * @property SANDBOX 沙盒支付，用于沙盒环境测试。
 */
enum class PaymentMethodType {
    /**
     * WECHAT_APP and WECHAT_H5 share one checkbox in PaymentOptionsView.
     */
    WECHAT_H5,
    WECHAT_APP,
    ALIPAY,
    SANDBOX
}
