package com.privetec.sdk.combo.model.payment

/**
 * 支付成功的交易信息
 */
class Transaction
