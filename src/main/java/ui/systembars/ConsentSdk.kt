/*
 * Drives the consent form through the ConsentManager singleton. init requests consent, adding a
 * debug geography and a device hash when the interceptor is checked. The nested
 * ConsentFormListener callbacks then flip the shared flags and notify both the local listener and
 * the setup's consentListener. Consent status is cached in memory and in GdprPreferences under
 * "k_ics", with -1000 meaning unknown. Separately, backupSettings and restoreSettings move the
 * app's default preferences file to and from a suffixed copy through copyPreferences.
 */
package ui.systembars

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.provider.Settings
import consent.ConsentCallback
import consent.ConsentManager
import request.ConsentRequest
import consent.gdpr.ConsentManager as ConsentSetup
import java.security.MessageDigest

object ConsentSdk {
    // Internal state
    private var initializing = false
    private var formReady = false
    /**
     * Cleared by each init and set by onFormLoaded. onError reports false to the listener only
     * when no load has succeeded since that init.
     */
    private var consentReady = false
    private var listener: ConsentResultListener? = null
    /**
     * -1000 marks the cached status as unknown. It is also the default used when reading k_ics.
     */
    private var cachedConsentStatus = -1000
    @JvmField
    var formOpened = false
    private var dismissCallback: (() -> Unit)? = null

    // Callback interface for consent result
    interface ConsentResultListener {
        fun onConsentResult(granted: Boolean)
    }

    /**
     * For package p, copies p_preferences into p_preferences_<suffix> and then empties
     * p_preferences. Keys already in the backup that are absent from the source stay there.
     */
    fun backupSettings(context: Context) {
        val sp =
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        copyPreferences(
            context,
            context.packageName + "_preferences",
            context.packageName + "_preferences_" + ConsentSetup.prefsSuffix
        )
        sp.edit().clear().apply()
        log(context, "gdpr backup setting")
    }

    /**
     * Restores only when the backup holds at least one key, then empties the backup. Restored keys
     * are written over the default file without clearing it first.
     */
    fun restoreSettings(context: Context) {
        val shdGDPR = context.getSharedPreferences(
            context.packageName + "_preferences_" + ConsentSetup.prefsSuffix,
            Context.MODE_PRIVATE
        )
        val map = shdGDPR.all
        val isBackUp = !map.isEmpty()
        if (isBackUp) {
            copyPreferences(
                context,
                context.packageName + "_preferences_" + ConsentSetup.prefsSuffix,
                context.packageName + "_preferences"
            )
            shdGDPR.edit().clear().apply()
        }
        log(context, "gdpr restore setting $isBackUp")
    }

    fun setListener(listener: ConsentResultListener?) {
        this.listener = listener
    }

    fun isFormReady(): Boolean = formReady

    // 2 is the SDK's REQUIRED status
    fun isConsentRequired(context: Context): Boolean = getConsentStatus(context) == 2

    fun loadForm(activity: Activity) = init(activity)

    // A loaded form is shown; otherwise it is loaded, and the listener hears the result.
    fun showForm(activity: Activity) {
        if (formReady) ConsentManager.getInstance().showConsentForm(activity) else init(activity)
    }

    /**
     * The listener keeps the application context rather than the activity. A repeat call before
     * onFormLoaded or onError returns early.
     */
    fun init(activity: Activity) {
        if (initializing || formReady) {
            return
        }
        consentReady = false
        initializing = true

        val context = activity.applicationContext
        val formListener = ConsentFormListener(context)
        if (ConsentSetup.interceptor?.isChecked(activity) == true) {
            val params = ConsentRequest.ConsentRequestBuilder(activity)
                .setDebugGeography(1)
                .setTestDeviceHash(getDeviceHash(activity))
                .build()
            log(activity, "gdpr init DEBUG")
            ConsentManager.getInstance().requestConsentWithParameters(activity, formListener, params)
        } else {
            log(activity, "gdpr init")
            ConsentManager.getInstance().requestConsent(activity, formListener)
        }
    }

    class ConsentFormListener(private val context: Context) : ConsentCallback {
        override fun onFormShowing() {
            log(context, "gdpr onFormOpened")
            formOpened = true
            ConsentSetup.consentListener?.onFormShowing()
        }

        /**
         * Refreshes the cached status before setting formReady. Listeners called here therefore
         * see the new status through isConsentRequired.
         */
        override fun onFormLoaded() {
            updateConsentStatus(context)
            consentReady = true

            log(context, "gdpr onFormLoaded")
            formReady = true
            initializing = false
            listener?.onConsentResult(true)
            ConsentSetup.consentListener?.onFormLoaded()
        }

        /**
         * Resets the manager and clears both flags so a later init can retry. The setup's
         * consentListener always receives the message.
         */
        override fun onError(errorMsg: String) {
            updateConsentStatus(context)
            log(context, "gdpr onFormLoadFailed? $errorMsg")
            formReady = false
            initializing = false
            ConsentManager.getInstance().reset()
            if (!consentReady) {
                listener?.onConsentResult(false)
            }
            ConsentSetup.consentListener?.onError(errorMsg)
        }

        /**
         * Empties the backup file, so a later restoreSettings finds nothing. Clears formOpened and
         * formReady so showForm loads a fresh form; initializing is left unchanged.
         */
        override fun onStatusChanged(status: Int) {
            // Drop the backed-up settings
            val backupPrefs = context.getSharedPreferences(
                context.packageName + "_preferences_" + ConsentSetup.prefsSuffix,
                Context.MODE_PRIVATE
            )
            backupPrefs.edit().clear().apply()

            log(context, "gdpr onFormDismissed:$status}")
            formOpened = false
            formReady = false
            ConsentManager.getInstance().reset()
            dismissCallback?.invoke()

            ConsentSetup.consentListener?.onStatusChanged(status)
        }
    }

    /**
     * Checks memory, then GdprPreferences, then the SDK, stopping at the first value other than
     * -1000. The SDK result is cached in memory only; updateConsentStatus is what persists it.
     */
    private fun getConsentStatus(context: Context): Int {
        if (cachedConsentStatus != -1000) return cachedConsentStatus
        cachedConsentStatus =
            GdprPreferences.obtain(context).getInt("k_ics", -1000)
        if (cachedConsentStatus != -1000) return cachedConsentStatus
        cachedConsentStatus = ConsentManager.getInstance().getConsentStatus(context)
        return cachedConsentStatus
    }

    private fun updateConsentStatus(context: Context) {
        val consentStatus = ConsentManager.getInstance().getConsentStatus(context)
        log(context, "gdpr updateCurrentConsentStatus:$consentStatus")
        cachedConsentStatus = consentStatus
        GdprPreferences.obtain(context).putInt("k_ics", cachedConsentStatus)
    }

    /**
     * Copies String, Int, Boolean, Float and Long entries and skips any other type, such as a
     * string set. Existing target keys survive unless overwritten, and all writes go out in one
     * apply.
     */
    fun copyPreferences(context: Context, spFrom: String, spTo: String) {
        val sp = context.getSharedPreferences(spFrom, Context.MODE_PRIVATE)
        val spMore = context.getSharedPreferences(spTo, Context.MODE_PRIVATE)
        val prefsMap = sp.all
        val editor = spMore.edit()
        for ((key, value1) in prefsMap) {
            val value = value1
            if (value is String) {
                editor.putString(key, value)
            } else if (value is Int) {
                editor.putInt(key, value)
            } else if (value is Boolean) {
                editor.putBoolean(key, value)
            } else if (value is Float) {
                editor.putFloat(key, value)
            } else if (value is Long) {
                editor.putLong(key, value)
            }
        }
        editor.apply()
    }

    /**
     * A ready interceptor hides the settings entry. Otherwise the entry shows for status 2 or 3.
     */
    fun shouldShowSettings(context: Context): Boolean {
        if (ConsentSetup.interceptor?.isReady(context) == true) {
            return false
        }
        val consentStatus = getConsentStatus(context)
        log(context, "gdpr checkShowSettingGDPR consentStatus:$consentStatus")
        return consentStatus == 3
                || consentStatus == 2
    }

    fun log(context: Context, msg: String) {
        ConsentSetup.interceptor?.saveKey(context, msg)
    }

    // Upper-case MD5 hex of the device's ANDROID_ID
    private fun getDeviceHash(context: Context): String {
        try {
            @SuppressLint("HardwareIds") val deviceId =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val md5 = MessageDigest.getInstance("MD5")
            md5.update(deviceId.toByteArray())
            val digest = md5.digest()

            val hexString = StringBuffer()
            for (i in digest.indices) {
                // Masking with 0xFF maps a negative byte into 0-255, and the loop pads to two
                // digits. For example, byte 0x0A gives "a", then "0a", and "0A" after uppercasing;
                // byte -1 gives "ff".
                var hex = Integer.toHexString(0xFF and digest[i].toInt())
                while (hex.length < 2) {
                    hex = "0$hex"
                }
                hexString.append(hex)
            }
            val hash = hexString.toString().uppercase()
            println(hash)
            return hash
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when hashing throws; the stack trace is printed first.
        return ""
    }
}
