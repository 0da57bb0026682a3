/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding, returns Base64, and reverses the
 * process. Each call builds a fresh Cipher from key and IV bytes derived from the constructor
 * strings and pipes the data through an okio cipherSink into a Buffer. The public methods turn any
 * failure into an empty string, and the companion wraps them with a built-in key and IV.
 */
package com.privetec.sdk.core.utils

import okio.Buffer
import okio.BufferedSink
import okio.ByteString.Companion.decodeBase64
import okio.buffer
import okio.cipherSink
import java.nio.charset.Charset
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 加密工具类
 */
class AESEncryptUtil(private val secretKey: String, private val secretIv: String) {
    private val charsetUtf8: Charset = Charsets.UTF_8

    private fun getKeyBytes(): ByteArray {
        // Takes the first 16 characters of md5() as the key, falling back to the raw secret when
        // md5() returns null.
        val key = secretKey.md5()?.substring(0, 16) ?: secretKey
        return key.toByteArray(charsetUtf8)
    }

    private fun getIvBytes(): ByteArray {
        val iv = secretIv.md5()?.substring(0, 16) ?: secretIv
        return iv.toByteArray(charsetUtf8)
    }

    @Throws(Exception::class)
    private fun getEncryptCipher(): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val key: Key = SecretKeySpec(getKeyBytes(), "AES")
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(getIvBytes()))
        return cipher
    }

    @Throws(Exception::class)
    private fun getDecryptCipher(): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val key: Key = SecretKeySpec(getKeyBytes(), "AES")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(getIvBytes()))
        return cipher
    }

    fun encrypt(plainContent: String): String {
        return try {
            encryptAes(plainContent)
        } catch (e: Exception) {
            // An empty result only means failure: even empty plaintext encrypts to one 16-byte
            // padding block, which is 24 Base64 characters.
            printStackTrace { e }
            ""
        }
    }

    @Throws(Exception::class)
    private fun encryptAes(content: String): String {
        val buffer = Buffer()
        val encryptSink: BufferedSink = buffer.cipherSink(getEncryptCipher()).buffer()
        // Closing the sink runs doFinal, which writes the last padded block; reading the buffer
        // before use ends would lose it.
        encryptSink.use {
            val bytes = content.toByteArray(charsetUtf8)
            it.write(bytes)
            it.flush()
        }
        return buffer.readByteString().base64()
    }

    fun decrypt(secretContent: String): String {
        return try {
            decryptAes(secretContent)
        } catch (e: Exception) {
            printStackTrace { e }
            ""
        }
    }

    @Throws(Exception::class)
    private fun decryptAes(secretContent: String): String {
        val buffer = Buffer()
        val decryptSink: BufferedSink = buffer.cipherSink(getDecryptCipher()).buffer()
        decryptSink.use {
            // Invalid Base64 decodes to null and nothing is written; a wrong key or damaged data
            // fails when the sink closes and is caught in decrypt.
            val bytes = secretContent.decodeBase64()
            bytes?.let { decoded -> it.write(decoded) }
            it.flush()
        }
        return buffer.readString(charsetUtf8)
    }

    companion object {
        private const val defaultKey = "YOUR_AES_KEY"
        private const val defaultIv = "YOUR_AES_IV"

        fun encryptBase64(
            plainContent: String,
            key: String = defaultKey,
            iv: String = defaultIv,
        ): String {
            return AESEncryptUtil(key, iv).encrypt(plainContent)
        }

        fun decryptBase64(
            secretContent: String,
            key: String = defaultKey,
            iv: String = defaultIv,
        ): String {
            return AESEncryptUtil(key, iv).decrypt(secretContent)
        }

    }
}
