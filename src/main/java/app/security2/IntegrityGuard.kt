/*
 * Checks at runtime that the app's signing certificate matches an embedded value and ends the
 * process when it does not. verifySignature reads the signature through getSafeSignature, which
 * first tests whether the package manager's internal field is a dynamic Proxy and whether the
 * application class is the expected one. When either test trips or anything throws,
 * getSafeSignature returns an empty string. A fixed slice of the certificate text is then compared
 * to certificateHash2, either in full or over a random-length prefix depending on clock parity.
 * Any exception in that path ends the process.
 */
package app.security2

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random

object IntegrityGuard {
    /**
     * The generator is seeded from the clock when the object initializes and only picks the
     * compared prefix length.
     */
    private val random = Random(System.currentTimeMillis())

    private fun killProcess() {
        // This kills the own pid and then calls System.exit as a second route; the final throw
        // means the function never returns normally.
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(0)
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }

    private val certificateHash2 = "4196c2878c50340fb47ef09fab6fbf8"

    private fun getSafeSignature(context: Context): String {
        try {
            // An empty result makes the substring in verifySignature throw, which ends the
            // process.
            if (isPackageManagerProxied(context)) return ""
            if (isHookedApplication(context)) return ""
            return readSignature(context)
        } catch (e: Exception) {
            return ""
        }
    }

    private fun isPackageManagerProxied(context: Context): Boolean {
        try {
            // Reads the field named mPM by reflection; if it is absent or inaccessible, the
            // exception is printed and the check reports false.
            val pmField = context.packageManager.javaClass.getDeclaredField("mPM")
            pmField.setAccessible(true)
            val pm = pmField.get(context.packageManager)
            if (Proxy.isProxyClass(pm!!.javaClass)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @SuppressLint("NewApi")
    private fun isHookedApplication(context: Context): Boolean {
        val appCtx = context.applicationContext
        // The application class must have exactly the simple name MyBaseApp, and any other class
        // counts as hooked.
        if (appCtx::class.java.simpleName != "MyBaseApp") return true
        var clazz: Class<*>? = appCtx::class.java.superclass
        // Superclasses are walked up to android.app.Application, and any class whose name contains
        // Killer is flagged.
        while (clazz != null && clazz.name != "android.app.Application") {
            if (clazz.name.contains("Killer")) return true
            clazz = clazz.superclass
        }
        return false
    }

    @SuppressLint("PackageManagerGetSignatures")
    private fun readSignature(context: Context): String {
        var sig = ""
        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            // Only the first signer's certificate is used, as its hex character string; a missing
            // package leaves sig empty.
            val hashCertificate = packageInfo.signatures[0].toCharsString()
            sig += hashCertificate
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return sig
    }

    @JvmStatic
    fun verifySignature(context: Context) {
        try {
            // Takes the 31 characters at indices 1731 through 1761, and shorter input throws.
            val sig = getSafeSignature(context).substring(1731, 1762)
            val sign2 = sig.toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a prefix of random length is compared on this path
                val limit = sign2.size / 2
                val safeHashCompareIndex = random.nextInt(0, limit)
                var isSafe = true
                for (i in 0..safeHashCompareIndex) {
                    if (certificateHash2.toByteArray()[i] != sign2[i]) {
                        isSafe = false
                        break
                    }
                }
                if (!isSafe) killProcess()
            } else if (!Arrays.equals(certificateHash2.toByteArray(), sign2)) {
                killProcess()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a too-short signature string, ends the process.
            killProcess()
        }
    }
}
