package app.guard

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object TamperGuard {

    private val random = Random(System.currentTimeMillis())

    private fun killApp() {
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    private fun getSafeSignature(context: Context): String {
        return try {
            if (isHookedPackageManager(context)) {
                return ""
            }
            if (isApplicationReplaced(context)) {
                return ""
            }
            getAppSignature(context)
        } catch (e: Exception) {
            ""
        }
    }

    private fun isHookedPackageManager(context: Context): Boolean {
        try {
            val mPMField = context.packageManager.javaClass.getDeclaredField("mPM")
            mPMField.isAccessible = true
            val mPM = mPMField.get(context.packageManager)
            if (Proxy.isProxyClass(mPM.javaClass)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // Application 类名不符或继承链中含 "Killer" 时视为被替换
    private fun isApplicationReplaced(context: Context): Boolean {
        val applicationContext = context.applicationContext
        if (applicationContext.javaClass.simpleName != "MyBaseApp") {
            return true
        }
        var superClass: Class<*>? = applicationContext.javaClass.superclass
        while (superClass != null && superClass.name != "android.app.Application") {
            val name = superClass.name
            if (name.contains("Killer")) {
                return true
            }
            superClass = superClass.superclass
        }
        return false
    }

    private fun getAppSignature(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            packageInfo.signatures[0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun verifySignature(context: Context) {
        try {
            val signature = getSafeSignature(context)
            val realSignature = signature.substring(647, 678)

            val target1 = realSignature.toByteArray()
            val target2 = "100a756ce38114fb7813973afcc8ff3".toByteArray()

            val smallDelay = System.currentTimeMillis() % 2 == 0L

            if (smallDelay) {
                var res = 0x8000000
                for (i in 0..random.nextInt(0, target1.size / 2)) {
                    if (target1[i] != target2[i]) {
                        res = 16
                        break
                    }
                }

                if (res xor 0x8000000 != 0) {
                    killApp()
                }
            } else {
                if (!java.util.Arrays.equals(target2, target1)) {
                    killApp()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            killApp()
        }
    }
}
