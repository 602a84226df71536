package app.attribution

import android.content.Context
import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import app.strings.StringDecoder
import crash.ErrorReporter

class AesCipher(private val key: String, private val iv: String) {
    private fun decryptWith(context: Context, data: String, key: String, iv: String): String {
        try {
            val cipher = Cipher.getInstance(StringDecoder.decode("", ""))
            val keySpec = SecretKeySpec(key.toByteArray(java.nio.charset.StandardCharsets.UTF_8), StringDecoder.decode("", ""))
            val ivBytes = iv.toByteArray(java.nio.charset.StandardCharsets.UTF_8)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(ivBytes))
            return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)))
        } catch (e: Exception ) {

           ErrorReporter.getInstance().report(context, e)

        }

        return ""
    }

    private fun encryptWith(context: Context, data: String, key: String, iv: String): String {
        try {
        val cipher: Cipher =  Cipher.getInstance(StringDecoder.decode("", ""))
        val keySpec =  SecretKeySpec(key.toByteArray(java.nio.charset.StandardCharsets.UTF_8), StringDecoder.decode("", ""))
        val ivBytes = iv.toByteArray(java.nio.charset.StandardCharsets.UTF_8)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(ivBytes))
        val encData =
            Base64.encodeToString(cipher.doFinal(data.toByteArray(java.nio.charset.StandardCharsets.UTF_8)), Base64.NO_WRAP)
        return encData
        } catch (e: Exception ) {

            ErrorReporter.getInstance().report(context, e)

        }

        return ""
    }

    fun decrypt(context: Context, data: String): String {
        return decryptWith(context, data, key, iv)
    }

    fun encrypt(context: Context, data: String): String {
        return encryptWith(context, data, key, iv)
    }

}
