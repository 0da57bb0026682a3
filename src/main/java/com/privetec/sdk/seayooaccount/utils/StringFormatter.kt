/*
 * Groups eleven digits as 3-4-4, so "13812345678" becomes "138 1234 5678".
 */
package com.privetec.sdk.seayooaccount.utils

internal object StringFormatter {
    fun formatPhone(phone: String?): String {
        if (phone.isNullOrEmpty()) return ""
        return phone.replace("(\\d{3})(\\d{4})(\\d{4})".toRegex(), "$1 $2 $3")
    }
}
