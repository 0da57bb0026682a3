package com.privetec.sdk.api.model.result

/**
 * 领取礼包码成功的返回信息。目前没有任何数据
 */
class RedeemGiftCodeResult
