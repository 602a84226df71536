/*
 * Builds an alert without showing it. Its OK button only closes the dialog, and with showSettings
 * a neutral button hands the activity to ConsentManager.loadConsent.
 */
package dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import consent.gdpr.ConsentManager
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The privacy (consent) dialog; with [showSettings] it offers the consent form again. */
object DialogProvider {
    fun getDialog(activity: Activity, showSettings: Boolean): Dialog {
        val builder = AlertDialog.Builder(activity)
            .setMessage(R.string.consent_dialog_message)
            .setPositiveButton(android.R.string.ok, null)
        if (showSettings) {
            // The consent form is loaded for the same activity the dialog was built with.
            builder.setNeutralButton(R.string.consent_settings) { _, _ -> ConsentManager.loadConsent(activity) }
        }
        return builder.create()
    }
}
