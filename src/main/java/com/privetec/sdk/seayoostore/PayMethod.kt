package com.privetec.sdk.seayoostore

/**
 * 支付渠道
 */
object PayMethod {

    /**
     * 支付宝PC扫码支付
     */
    const val ALIPAY_QR_CODE = "alipay_qr_code"

    /**
     * 支付宝App支付
     */
    const val ALIPAY_APP = "alipay_app"

    /**
     * 支付宝v2 App支付
     */
    const val ALIPAY_APP_V2 = "alipay_app_v2"

    /**
     * 微信原生App支付
     */
    const val WEIXIN_APP = "weixin_app"

    /**
     * 微信h5跳转支付
     */
    const val WEIXIN_H5 = "weixin_h5"

    /**
     * 微信Native支付
     */
    const val WEIXIN_NATIVE = "weixin_native"

    /**
     * 沙盒支付
     */
    const val PRIVETEC_SANDBOX = "privetec_sandbox"
}
