package com.privetec.sdk.combo.view.web

/**
 * callBack of js interface
 */
interface JSInterfaceCallBack {
    /**
     * close command callback
     */
    fun close()

    /**
     * other command callback
     * @param message a json which contains callback info
     */
    fun callBack(message: String)

    /**
     * captchaResult callback
     */
    fun captchaResult(captchaId: String, captchaResult: String) {}

}
