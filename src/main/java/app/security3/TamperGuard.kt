/*
 * Kills the app's own process unless a 31-character slice of its signature's character string
 * matches an embedded byte string. verifyIntegrity gets that string from getSafeSignature.
 * getSafeSignature returns an empty string when the PackageManager's mPM field holds a proxy or
 * the application class fails the name checks. The slice is compared either by a random-length
 * prefix or in full, chosen by the clock's parity. Any exception in verifyIntegrity also ends in
 * haltProcess. The only shared state is the clock-seeded Random.
 */
package app.security3

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random

/**
 * Checks the app's signing certificate and kills the process when the app
 * appears to be repackaged or hooked.
 */
object TamperGuard {
    /**
     * Seeded once at object init and used only to pick the prefix length on the even-timestamp
     * path.
     */
    private val random = Random(System.currentTimeMillis())

    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try {
            val validSignatureDigest = "300d06092a864886f70d01010b05000".toByteArray()

            val signature = getSafeSignature(context)
            // The slice spans indices 1242 until 1273, 31 characters, so a shorter signature
            // string, including the empty fallback, makes substring throw and the catch halts.
            val arrayStartIndex = 901 + 341
            val arrayEndIndex = 1242 + 31
            val myBytes = signature.substring(arrayStartIndex, arrayEndIndex).toByteArray()
            val timestamp = System.currentTimeMillis()
            // Even milliseconds run the prefix check; odd ones run Arrays.equals, which also
            // demands equal lengths.
            if (timestamp % 2 == 0L) {
                var result = 0x8000000

                // On this path only a prefix of random length is compared.
                val lastCheckedIndex = random.nextInt(0, myBytes.size / 2)
                for (index in 0..lastCheckedIndex) {
                    if (myBytes[index] != validSignatureDigest[0 + index]) {
                        result = 0x10
                        break
                    }
                }

                // result keeps its initial value only when no checked byte differed, so the xor is
                // nonzero exactly on a mismatch.
                if ((result xor 0x8000000) != 0) {
                    haltProcess()
                }
            } else


                if (!Arrays.equals(validSignatureDigest, myBytes)) {
                    haltProcess()
                }
        } catch (e: Exception) {
            e.printStackTrace()
            haltProcess()
        }
    }

    /**
     * System.exit and the throw run only if killing its own pid has not already stopped execution,
     * so this never returns normally.
     */
    private fun haltProcess() {
        Process.killProcess(Process.myPid())
        System.exit(0)
        throw RuntimeException(
            "System.exit returned normally, while it was supposed to halt JVM.",
        )
    }

    /**
     * @return Our signature as a string, or an empty string if anything went wrong.
     */
    private fun getSafeSignature(context: Context): String {
        // A proxied PackageManager or a failed application check skips reading the signature.
        return try {
            if (isPackageManagerProxied(context)) {
                ""
            } else if (isKillerApplication(context)) {
                ""
            } else {
                readSignature(context)
            }
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Checks whether the PackageManager's internal `mPM` field holds a proxy.
     */
    @Suppress("PrivateApi")
    private fun isPackageManagerProxied(context: Context): Boolean {
        try {
            // A missing field or denied access lands in the catch and counts as not proxied.
            val field = context.packageManager.javaClass.getDeclaredField("mPM")
            field.isAccessible = true

            // True only when the object held in mPM belongs to a dynamic Proxy class; a null value
            // throws and yields false.
            if (Proxy.isProxyClass(field[context.packageManager].javaClass)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    private fun isKillerApplication(context: Context): Boolean {
        val myApp = context.applicationContext

        // Compares the simple name only, so a class named MyBaseApp in any package passes.
        if (myApp.javaClass.simpleName != "MyBaseApp") {
            // The application class is not MyBaseApp.
            return true
        }

        // Look for a "Killer" class in the application's superclass chain.
        var superClass = myApp.javaClass.superclass
        // Climbs until android.app.Application or the top of the chain; a fully qualified name
        // containing Killer anywhere, package included, counts.
        while (superClass != null && superClass.name != "android.app.Application") {
            if (superClass.name.contains("Killer")) {
                return true
            }
            superClass = superClass.superclass
        }

        return false
    }

    /**
     * Read current app signature.
     */
    private fun readSignature(context: Context): String {
        val signature = try {
            // Only the first signature is used; an unknown package gives null and so an empty
            // string.
            val info = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )

            info.signatures[0]
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

        return signature?.toCharsString() ?: ""
    }
}
