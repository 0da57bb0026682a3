/*
 * Enumerates identity providers by domain string, maps each to a Module, and looks one up from its
 * domain.
 */
package com.privetec.sdk.combo.model.account

import com.privetec.sdk.combo.model.Module

/**
 * 身份提供商。
 */
enum class IdP(val domain: String) {
    PRIVETEC_ACCOUNT("privetec_account");

    fun toModule(): Module {
        return when (this) {
            PRIVETEC_ACCOUNT -> Module.PRIVETEC_ACCOUNT
        }
    }

    companion object {
        /**
         * Scans all values for an exact domain match and returns null otherwise; for example,
         * "privetec" gives null because the only domain is "privetec_account".
         */
        fun fromDomain(domain: String): IdP? {
            for (value in values()) {
                if (value.domain == domain) {
                    return value
                }
            }
            return null
        }
    }
}
