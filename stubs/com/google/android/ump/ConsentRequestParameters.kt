package com.google.android.ump

/** Stand-in for UMP's consent request parameters. */
class ConsentRequestParameters private constructor(
    val isTagForUnderAgeOfConsent: Boolean,
    val consentDebugSettings: ConsentDebugSettings?
) {
    class Builder {
        private var underAge = false
        private var debugSettings: ConsentDebugSettings? = null

        fun setTagForUnderAgeOfConsent(value: Boolean): Builder = apply { underAge = value }
        fun setConsentDebugSettings(settings: ConsentDebugSettings?): Builder = apply { debugSettings = settings }
        fun build(): ConsentRequestParameters = ConsentRequestParameters(underAge, debugSettings)
    }
}
