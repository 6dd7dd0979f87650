/*
 * Decrypts hex-encoded AES ciphertext: decrypt turns the hex text into bytes with the private
 * toByte extension, feeds them to a Cipher in decrypt mode built on buildAESKey, and returns the
 * plaintext bytes as a String.
 */
package com.brirero.hofmann.common.utils

import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object Encryption {

    @Throws(
        NoSuchPaddingException::class,
        NoSuchAlgorithmException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        UnsupportedEncodingException::class
    )
    fun decrypt(cipherText: String): String {
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.DECRYPT_MODE, buildAESKey())
        // Cipher failures such as wrong padding or a bad block size propagate as the declared
        // exceptions.
        return String(cipher.doFinal(cipherText.toByte()))
    }

    private fun buildAESKey(): SecretKey {
        val keyBytes = byteArrayOf(0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00)
        return SecretKeySpec(keyBytes, "AES")
    }

    // Converts a hex string into its bytes, two characters per byte.
    private fun String.toByte(): ByteArray {
        // An odd-length input loses its last character, since length / 2 rounds down.
        val result = ByteArray(length / 2)
        for (i in result.indices) {
            val index = i * 2
            // Any non-hex pair throws NumberFormatException; values above 127 wrap to negative
            // bytes, e.g. "ff" gives -1.
            val j = substring(index, index + 2).toInt(16)
            result[i] = j.toByte()
        }
        return result
    }

}
