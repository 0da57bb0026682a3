package com.privetec.sdk.api.model.result

/**
 * 分享成功的返回结果。目前没有具体内容
 */
class ShareResult
