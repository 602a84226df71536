package app.attribution

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.os.ConfigurationCompat

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations

import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import app.strings.StringDecoder
import app.prefs.SharedPrefs

class DeviceInfo {

    private fun resolveCountry(context: Context, countryFromPrefs: String): String {
        var country: String = countryFromPrefs.orEmpty();
        if (!TextUtils.isEmpty(country))
            return country

        country = getSimCountry(context)
        if (!TextUtils.isEmpty(country))
            return country

        country = getConfigCountry()
        if (!TextUtils.isEmpty(country))
            return country

        return getLocaleCountry()
    }

    private fun String?.orEmpty(): String {
        return this ?: ""
    }

    private fun getLocaleCountry(): String  {
        val country: String  = Locale.getDefault().country
        if (!TextUtils.isEmpty(country)) {
            return country
        }

        return ""
    }

    private fun getConfigCountry(): String  {
        try {
            val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
            when (locales.size()) {
                0 ->  {
                }

                else ->  {
                    val country = locales.get(0)?.country
                    if (!TextUtils.isEmpty(country)) {
                        return country.orEmpty()
                    }
                }
            }
        } catch (e: Exception ) {
            e.printStackTrace()
        }

        return ""
    }

    fun getAndroidId(context: Context): String {
        return Settings.System.getString(context.contentResolver, StringDecoder.decode("", "")).orEmpty()
    }

    fun getBrand(): String {
        return Build.BRAND.orEmpty()
    }

    fun getLanguage2(): String {
        try {
            return Resources.getSystem().configuration.locales[0].language.orEmpty()
        } catch ( e: Exception) {}
        return Locale.getDefault().language.orEmpty()
    }

    fun getModel(): String {
        return Build.MODEL.orEmpty()
    }

    suspend fun getAdvertisingIdInfo(context: Context): AdvertisingIdClient.Info? {
        return try {
            AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
        }  catch ( e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getCountry2(context: Context): String {
        return resolveCountry(context, SharedPrefs.getString(context, StringDecoder.decode("", ""),"")).let {
            if (!TextUtils.isEmpty(it)) it.uppercase(Locale.getDefault()) else ""
        }
    }

    suspend fun getFirebaseInstallationId(context: Context): String {
        try {
            return suspendCoroutine { continuation ->
                FirebaseInstallations.getInstance().id.addOnCompleteListener(object : OnCompleteListener<String> {

                    override fun onComplete(task: Task<String>) {
                        if (task.isSuccessful) {
                            continuation.resume(task.result.orEmpty())
                        } else {
                            continuation.resume("")
                        }
                    }
                })
            }
        } catch ( ex: Exception) {
            ex.printStackTrace()
            return ""
        }
    }

    suspend fun getAppInstanceId(context: Context): String {
        return suspendCoroutine { continuation ->
            FirebaseAnalytics.getInstance(context).a().addOnCompleteListener(
                object: OnCompleteListener<String> {
                    override fun onComplete (task: Task<String> ) {
                        if (task.isSuccessful) {
                            try {
                                val result = task.result
                                continuation.resume(result?.toString().orEmpty())
                            } catch (e: Exception) {
                                continuation.resume("")
                            }
                        } else {
                            continuation.resume("")
                        }
                    }
                }
            )
        }
    }

    fun getScreenResolution(context: Context): String {
        try {
            val wm = context.getSystemService(StringDecoder.decode("", "")) as WindowManager?
            if (wm != null) {
                val metrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(metrics)
                return metrics.widthPixels.toString() + "*" + metrics.heightPixels
            }
        }  catch ( e: Exception) {
            e.printStackTrace();
        }

        return ""
    }

    fun getSimCountry(context: Context): String {
        try {
            val tm = context.getSystemService(StringDecoder.decode("", "")) as TelephonyManager
            val country = tm.simCountryIso.orEmpty()
            if (!TextUtils.isEmpty(country)) {
                return country
            }
        }  catch ( e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    fun hasSim(context: Context): Boolean {
        var sim: Boolean = false
        try {
            val tm = context.getSystemService(StringDecoder.decode("", "")) as TelephonyManager
            sim = when(tm.simState) {
                //SIM_STATE_ABSENT, SIM_STATE_UNKNOWN
                TelephonyManager.SIM_STATE_ABSENT,
                TelephonyManager.SIM_STATE_UNKNOWN -> false

                // NOT_READY only counts as no SIM from API 26 on
                TelephonyManager.SIM_STATE_NOT_READY -> Build.VERSION.SDK_INT < Build.VERSION_CODES.O

                else -> true
            }
        }  catch ( e: Exception) {
            e.printStackTrace()
        }

        return sim
    }

    // True when the active network runs over a cellular transport
    fun isCellularConnected(context: Context): Boolean {
        try {
            val cm = context.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager
            val cellular = cm.getNetworkCapabilities(cm.activeNetwork)
                ?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            return cellular
        }  catch (e: Throwable) {
            e.printStackTrace()
        }

        return false
    }

    fun isEmulator(): Boolean {
        var emulator: Boolean = false
        try {
            emulator = (Build.HARDWARE.trim() == StringDecoder.decode("", "")) ||
                    Build.MODEL.contains(StringDecoder.decode("", "")) ||
                    Build.MANUFACTURER.contains(StringDecoder.decode("", "")) ||
                    Build.BRAND.startsWith(StringDecoder.decode("", "")) && Build.DEVICE.startsWith(StringDecoder.decode("", "")) ||
                    StringDecoder.decode("", "") == Build.PRODUCT
        }  catch ( e: Exception) {
            e.printStackTrace()
        }

        return emulator
    }

}
