/*
 * Cause marking a feature as unavailable; its description reads a localized string on every
 * access.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

internal class FeatureNotAvailable : BaseCause() {

    override val description: String get() = getStringById(R.string.combo_feature_unavailable_error)

}
