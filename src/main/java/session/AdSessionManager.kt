/*
 * One eagerly created instance holds isShowing, which only the two show calls can change: it is
 * true from onAdShowStart until the next onAdShowEnd. isNonPersonalized asks ConsentManager afresh
 * on each call and keeps nothing.
 */
package session

import android.content.Context
import consent.ConsentManager

/**
 * Tracks whether a full-screen ad is on screen, and whether ads must be non-personalized
 * (consent is required and was not given).
 */
class AdSessionManager private constructor() {
    var isShowing = false
        private set

    fun onAdShowStart(context: Context?) {
        isShowing = true
    }

    fun onAdShowEnd(context: Context?) {
        isShowing = false
    }

    companion object {
        private val instance = AdSessionManager()

        @JvmStatic
        fun getInstance(): AdSessionManager = instance

        /** Consent is required (UMP status 2) and was not given. */
        @JvmStatic
        fun isNonPersonalized(context: Context): Boolean =
            ConsentManager.getInstance().getConsentStatus(context) == 2
    }
}
