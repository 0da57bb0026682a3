/*
 * Extension helpers that hash a string to lowercase hex MD5 of its UTF-8 bytes, or encode it as
 * Base64.
 */
package com.privetec.sdk.core.utils

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

fun String.md5(): String? {
    return try {
        val digest: MessageDigest = MessageDigest.getInstance("MD5")
        val array: ByteArray = digest.digest(this.toByteArray(StandardCharsets.UTF_8))
        val sb = StringBuilder(array.size * 2)
        for (byte in array) {
            val value = byte.toInt()
            // The mask maps the signed byte into 0..255, so byte -1 becomes "ff", and values below
            // 16 get a leading zero, as in 0x0a to "0a", making 32 characters in all.
            val i = value and 0xff
            if (i < 0x10) {
                sb.append("0")
            }
            sb.append(Integer.toHexString(i))
        }
        sb.toString()
    } catch (e: Exception) {
        printStackTrace { e }
        null
    }
}

fun String.md5(defaultValue: Boolean = false): String {
    // With no argument, md5() resolves to the nullable overload, so on failure this returns the
    // receiver if defaultValue is true, else "".
    return this.md5() ?: if (defaultValue) this else ""
}

fun String.base64(): String {
    // NO_WRAP keeps the output on one line.
    return Base64.encode(this.toByteArray(), Base64.NO_WRAP).toString(Charsets.UTF_8)
}
