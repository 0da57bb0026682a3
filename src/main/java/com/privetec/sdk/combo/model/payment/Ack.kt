package com.privetec.sdk.combo.model.payment

/**
 * 支付验证成功后的确认信息
 */
class Ack
