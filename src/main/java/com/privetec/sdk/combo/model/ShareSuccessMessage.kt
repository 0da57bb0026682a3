package com.privetec.sdk.combo.model

/**
 * 分享成功回调消息
 */
class ShareSuccessMessage
