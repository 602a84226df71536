package com.google.android.ump

import android.app.Activity

/** Stand-in for a UMP consent form (see UserMessagingPlatform: none is ever loaded). */
interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }

    fun show(activity: Activity, listener: OnConsentFormDismissedListener)
}
