package com.privetec.sdk.combo.model.payment

/**
 * 支付模块的上下文，提供支付类型
 */
abstract class StoreContext {
    /** 支付类型，如 privetec_store */
    abstract val store: String
}
