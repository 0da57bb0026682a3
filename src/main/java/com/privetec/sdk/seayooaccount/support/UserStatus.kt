/*
 * Holds the status string for an account in the deleting state.
 */
package com.privetec.sdk.seayooaccount.support

object UserStatus {
    const val DELETING = "deleting"
}
