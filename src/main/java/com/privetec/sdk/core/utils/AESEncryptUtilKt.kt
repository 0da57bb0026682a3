/*
 * Shortcuts that encrypt or decrypt a string with the companion's default key and IV.
 */
package com.privetec.sdk.core.utils

fun String.toSecretContent(): String {
    return AESEncryptUtil.encryptBase64(this)
}

fun String.toPlainContent(): String {
    return AESEncryptUtil.decryptBase64(this)
}
