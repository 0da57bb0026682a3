/*
 * Abstract credential base; each subclass reports its identity provider as a string.
 */
package com.privetec.sdk.combo.model.account

abstract class Credential {
    abstract val idp: String
}
