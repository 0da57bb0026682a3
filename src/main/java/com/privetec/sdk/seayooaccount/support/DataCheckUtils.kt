/*
 * Checks phone and OTP input before a request by listing rules in order, taking the first whose
 * condition is true, passing its message to showShortToast and returning false, or returning true
 * when none match.
 */
package com.privetec.sdk.seayooaccount.support

import android.app.Activity
import com.privetec.sdk.R
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.showShortToast

object DataCheckUtils {
    fun checkPhoneValid(activity: Activity, phone: String): Boolean {
        data class Rule(val condition: Boolean, val errorRes: Int)

        // Every condition is computed before the list is searched, so the network check always
        // runs; order only picks the message, e.g. an empty phone matches both blank and length !=
        // 11 but gets the required message.
        val rule = listOf(
            Rule(phone.isBlank(), R.string.combo_mobile_required_toast),
            Rule(phone.length != 11, R.string.combo_mobile_invalid_toast),
            Rule(!NetworkUtils.isConnected(activity), R.string.combo_internet_disconnected_error)
        ).firstOrNull { it.condition }
        rule?.let { activity.getString(it.errorRes).showShortToast(); return false }
        return true
    }

    fun checkLoginWithOtpDataValid(activity: Activity, sms: String): Boolean {
        data class Rule(val condition: Boolean, val errorRes: Int)

        // OTP length is only a minimum here, so a 7-character code passes.
        val rule = listOf(
            Rule(sms.isBlank(), R.string.combo_otp_required_toast),
            Rule(sms.length < 6, R.string.combo_otp_invalid_toast),
            Rule(!NetworkUtils.isConnected(activity), R.string.combo_internet_disconnected_error)
        ).firstOrNull { it.condition }
        rule?.let { activity.getString(it.errorRes).showShortToast(); return false }
        return true
    }
}
