/*
 * Singleton that shows a consent form through ConsentSdk and ConsentFormManager, and schedules its
 * delayed steps on one handler. That handler is tied to the looper of the thread that first
 * touches the object, so first access needs a looper there. requestConsentWithDialog calls
 * requestConsentIfPrefsExist, which proceeds only when the backup preferences file has entries. It
 * then calls requestConsent, which either reports success at once or waits for ConsentSdk's result
 * listener. An optional interceptor can stop loadConsent and tryShowForm from showing the form.
 * Because the handler is shared, clearing it when a result arrives also cancels any delayed form
 * display still pending.
 */
package consent.gdpr

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.ad.PreferenceAccess as AccessInterceptor
import app.ad.StateListener
import consent.ConsentCallback
import consent.ConsentManager as ConsentFormManager
import dialog.DialogProvider
import ui.systembars.ConsentRequirementChecker
import ui.systembars.ConsentSdk

object ConsentManager {

    var interceptor: AccessInterceptor? = null
        private set

    fun registerInterceptor(listener: AccessInterceptor) {
        interceptor = listener
    }

    // shows the consent form after a short delay, unless the activity is gone by then
    private fun showFormDelayed(activity: Activity) {
        // The destroyed check runs 400 ms later, not now, because the activity may be finished by
        // the time the form would appear.
        handler.postDelayed({
            if (activity.isDestroyed) return@postDelayed
            ConsentFormManager.getInstance().showConsentForm(activity)
        }, 400L)
    }

    fun isConsentRequired(context: Context): Boolean {
        return ConsentSdk.isConsentRequired(context)
    }

    /**
     * Loads and shows the consent form unless the [interceptor] reports it is ready.
     *
     * @param activity any [Activity]
     */
    fun loadConsent(activity: Activity) {
        val mi = interceptor
        // A null interceptor gives null here, which is not true, so with no interceptor the form
        // is always loaded and shown.
        if (mi?.isReady(activity) == true) {
            return
        }

        ConsentSdk.loadForm(activity)
        ConsentSdk.showForm(activity)
    }

    fun requestConsent(activity: Activity, settingListener: StateListener) {
        ConsentSdk.init(activity)
        // A ready form means success is reported at once, and the form appears 400 ms later.
        if (ConsentSdk.isFormReady()) {
            settingListener.onStateChanged(true)
            showFormDelayed(activity)
        } else {
            // If no result arrives within 400 ms, onDismiss fires; with requestConsentWithDialog
            // this is what puts up the progress dialog.
            handler.postDelayed({ settingListener.onDismiss() }, 400L)
            ConsentSdk.showForm(activity)
            ConsentSdk.setListener(object : ConsentSdk.ConsentResultListener {
                override fun onConsentResult(success: Boolean) {
                    try {
                        // This clears every pending message on the shared handler, both the
                        // pending onDismiss and any delayed form display.
                        handler.removeCallbacksAndMessages(null)
                        settingListener.onStateChanged(success)
                        if (success) showFormDelayed(activity)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // The listener is removed after the first result, even when the callback
                    // threw, so a later result cannot report twice.
                    ConsentSdk.setListener(null)
                }
            })
        }
    }

    fun requestConsentWithDialog(activity: Activity) {
        // Both callbacks share this dialog: onDismiss creates it and onStateChanged dismisses it
        // and sets it back to null.
        var progress: ProgressDialog? = null

        requestConsentIfPrefsExist(activity, object: StateListener {
            override fun onStateChanged(isSuccessful: Boolean) {
                try {
                    progress?.dismiss()
                    progress = null
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                if (activity.isDestroyed) return

                if (!isSuccessful)
                    Toast.makeText(activity, activity.getString(ids.errorMessage), Toast.LENGTH_SHORT).show()
            } // end onStateChanged

            override fun onDismiss() {
                // This guard stops a second dialog if onDismiss runs again while one is showing.
                if (progress != null || activity.isDestroyed) return

                val pd = ProgressDialog(activity)
                pd.setMessage(activity.getString(ids.loadingMessage))
                pd.setCancelable(false)
                pd.show()
                progress = pd
            }
        })

    }

    /**
     *
     * Requests consent only if previous consent preferences exist.
     *
     * @param activity any [Activity]
     */
    fun requestConsentIfPrefsExist(activity: Activity,
                           settingListener: StateListener) {
        // For package "pkg.app" the file name is "pkg.app_preferences_gdpr_backup".
        val preferencesName = "${activity.packageName}_preferences_${prefsSuffix}"
        val sp = activity.getSharedPreferences(
            preferencesName, Context.MODE_PRIVATE)

        // With no saved entries this returns without calling the listener, so neither onDismiss
        // nor onStateChanged runs.
        if (sp.all.isEmpty()) return

        requestConsent(activity, settingListener)
    }

    val prefsSuffix = "gdpr_backup"

    fun tryShowForm(context: Activity): Boolean {
        // Three checks run in order: form ready, interceptor not ready, and the checker allowing
        // it. The method returns true only when all three pass and the form was shown.
        if (!ConsentSdk.isFormReady()) return false

        val mi = interceptor
        if (mi?.isReady(context) == true) {
            return false
        }

        if (!ConsentRequirementChecker.shouldShowFirebaseOpen(context)) {
            return false
        }

        ConsentFormManager.getInstance().showConsentForm(context)
        return true
    }

    fun showDialog(activity: Activity, showSettings: Boolean) {
        DialogProvider.getDialog(activity, showSettings).show()
    }

    private val handler = Handler(Looper.myLooper()!!)
    var consentListener: ConsentCallback? = null
}
