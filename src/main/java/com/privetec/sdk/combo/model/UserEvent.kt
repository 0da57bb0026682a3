/*
 * Sealed set of user events; Cleared is its single object case.
 */
package com.privetec.sdk.combo.model

sealed class UserEvent {
    object Cleared : UserEvent()
}
