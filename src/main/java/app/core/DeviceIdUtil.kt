/*
 * Supplies one device id per process, resolved on the first getDeviceId call and then held by the
 * lazy. Resolution prefers the id from CoreStoreModel, then a value given through
 * setCachedDeviceId, then a fresh random id. In the last two cases CoreStoreModel.saveUserId is
 * started, and it stores getDeviceId's result. setCachedDeviceId only takes effect if it runs
 * before the first getDeviceId call.
 */
package app.core

import android.text.TextUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object DeviceIdUtil {

    private val deviceIdLazy = lazy { resolveDeviceId() }

    private var cachedDeviceId: String = ""

    private fun generateDeviceId(): String {
        var md5Value = ""
        try {
            var uuid = UUID.randomUUID().toString()
            if (!TextUtils.isEmpty(uuid)) {
                uuid = uuid.replace("-".toRegex(), "")
            }
            // Example: a 32-character UUID with its dashes removed is joined by '-' to the epoch
            // millis and hashed to 32 lowercase hex characters. Any exception leaves the result
            // empty.
            md5Value = md5Hex("$uuid-${System.currentTimeMillis()}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return md5Value
    }

    private fun resolveDeviceId(): String {
        var deviceId = CoreStoreModel.getUserId();
        if (deviceId.isEmpty()) {
            deviceId = cachedDeviceId
            if (deviceId.isEmpty()) {
                deviceId = generateDeviceId()
            }
            CoreStoreModel.saveUserId()
        }
        return deviceId
    }

    @JvmStatic
    fun getDeviceId(): String {
        return deviceIdLazy.value
    }

    @JvmStatic
    fun setCachedDeviceId(deviceId: String) {
        cachedDeviceId = deviceId
    }

    private fun md5Hex(txt: String?): String {
        if (txt == null) {
            return ""
        }
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            val bytes = txt.toByteArray()
            messageDigest.update(bytes, 0, bytes.size)
            return toHexString(messageDigest.digest())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }
    }

    private fun toHexString(bArr: ByteArray?): String {
        if (bArr == null) {
            return ""
        }
        val stringBuffer = StringBuffer(bArr.size * 2)
        for (b in bArr) {
            appendHexByte(stringBuffer, b)
        }
        return stringBuffer.toString()
    }

    private fun appendHexByte(stringBuffer: StringBuffer, b: Byte) {
        val hexDigits = "0123456789abcdef"
        // Writes the high nibble, then the low nibble, each masked to 0..15 so that negative bytes
        // still index the table. Each byte yields two characters.
        stringBuffer.append(hexDigits[(b.toInt() shr 4) and 15])
        stringBuffer.append(hexDigits[b.toInt() and 15])
    }
}
