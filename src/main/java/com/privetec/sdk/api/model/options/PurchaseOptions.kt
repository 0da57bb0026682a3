/*
 * Holds the one order token that a purchase request carries.
 */
package com.privetec.sdk.api.model.options

import androidx.annotation.Keep

@Keep
data class PurchaseOptions(val orderToken: String)
