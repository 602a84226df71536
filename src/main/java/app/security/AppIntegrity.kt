package app.security

import android.content.Context
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object AppIntegrity {
    // 分段校验时用于随机选取校验长度
    private val random = Random(System.currentTimeMillis())

    /**
     * 签名校验入口，校验失败时退出应用
     */
    @JvmStatic
    fun verifySignature(context: Context) {
        try {
            val sig = getSignatureOrEmpty(context).substring(1405, 1436)
            val refSig = "95cd7f67c89c474ffab856110416f12"
            val sigBytes = sig.toByteArray()
            val refBytes = refSig.toByteArray()

            // 随机选择校验方式
            val checkMethod = System.currentTimeMillis() % 2 != 0L

            val isValid = if (checkMethod) {
                // 方式1: 比较字节数组（使用 contentEquals）
                refBytes.contentEquals(sigBytes)
            } else {
                // 方式2: 分段校验
                val offset = random.nextInt(0, sigBytes.size / 2)
                (0..offset).all { sigBytes[it] == refBytes[it] }
            }

            if (!isValid)exitApp();
        } catch (e: Exception) {
            e.printStackTrace()
            exitApp()
        }
    }

    /**
     * 退出应用（通过杀死进程实现）
     */
    private fun exitApp() {
        // 终止当前进程
        android.os.Process.killProcess(android.os.Process.myPid())
        // 再退出虚拟机
        exitProcess(0)
    }

    /**
     * 获取签名（带多重检测）
     */
    private fun getSignatureOrEmpty(context: Context): String {
        return try {
            if (isProxiedPackageManager(context)) return ""  // 检查PackageManager代理
            if (isHookedApplication(context)) return ""    // 检查Application被Hook
            readSignature(context)                       // 读取签名
        } catch (e: Exception) { "" }
    }

    /**
     * 检查 PackageManager 是否被代理
     */
    private fun isProxiedPackageManager(context: Context): Boolean {
        try {
            // 使用反射获取内部字段mPM
            val mPMField = context.packageManager.javaClass.getDeclaredField("mPM")
            mPMField.isAccessible = true
            val mPM = mPMField.get(context.packageManager)

            // 检查是否是代理对象
            return Proxy.isProxyClass(mPM::class.java)
        } catch (e: Exception) {
            e.printStackTrace();
        }
        return false
    }

    /**
     * 检查 Application 是否被Hook
     */
    private fun isHookedApplication(context: Context): Boolean {
        val app = context.applicationContext
        // 检查实际类名是否与原始一致
        if (app.javaClass.simpleName != "MyBaseApp") return true

        // 检查父类是否被替换
        var clazz: Class<*>? = app.javaClass.superclass
        while (clazz != null && clazz.name != "android.app.Application") {
            // 检查父类名称是否包含可疑标识
            val className = clazz.name
            if (className.contains("Killer")) {
                return true
            }
            clazz = clazz.superclass
        }
        return false
    }

    /**
     * 读取应用签名
     */
    private fun readSignature(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            ).signatures[0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) { "" }
    }
}
