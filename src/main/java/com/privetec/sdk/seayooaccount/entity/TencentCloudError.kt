/*
 * Pairs an integer error code with its message text.
 */
package com.privetec.sdk.seayooaccount.entity

internal data class TencentCloudError(
    val code : Int,
    val msg : String
)
