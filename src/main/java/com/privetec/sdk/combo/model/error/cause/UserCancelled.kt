/*
 * Models a user cancellation as an error cause whose description is looked up from a string
 * resource on every read.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

class UserCancelled : BaseCause() {
    override val description: String
        get() = getStringById(R.string.combo_user_cancelled_error)
}
