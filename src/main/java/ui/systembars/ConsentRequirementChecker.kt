/*
 * Decides whether the Firebase-open consent prompt shows. A checked debug interceptor forces yes;
 * otherwise a stored remote setting decides, and each path is logged through ConsentSdk.
 */
package ui.systembars

import android.content.Context
import android.text.TextUtils
import app.prefs.SharedPrefs
import consent.gdpr.ConsentManager as ConsentSetup

class ConsentRequirementChecker {
    companion object {
        fun shouldShowFirebaseOpen(context: Context): Boolean {
            if (ConsentSetup.interceptor?.isChecked(context) == true) {
                ConsentSdk.log(context, "gdpr isShowGDPRFirebaseOpen: DEBUG true")
                return true
            }
            // The default "1" is used when the key is absent. Only the exact value "-1" turns the
            // prompt off; any other stored value keeps it on.
            val rpm = SharedPrefs.getString(context, "remote_gdpr_show_firebase_open", "1")
            ConsentSdk.log(context, "gdpr isShowGDPRFirebaseOpen remote:$rpm")
            return !TextUtils.equals(rpm, "-1")
        }
    }
}
