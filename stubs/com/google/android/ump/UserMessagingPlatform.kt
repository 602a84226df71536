package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Stand-in for Google's User Messaging Platform (an outside ad-consent service): its consent
 * server cannot be reached from this device, so a consent update and a form load fail with an
 * internet error and the consent status stays unknown (0). As with the real SDK, the answer
 * comes later, on the main thread.
 */
object UserMessagingPlatform {
    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(form: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(error: FormError)
    }

    private val mainThread = Handler(Looper.getMainLooper())

    private val information = object : ConsentInformation {
        override fun getConsentStatus(): Int = 0
        override fun isConsentFormAvailable(): Boolean = false
        override fun requestConsentInfoUpdate(
            activity: Activity,
            parameters: ConsentRequestParameters,
            onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener
        ) {
            // The activity and parameters, debug geography included, are ignored, while the SDK
            // sends them to its server.
            mainThread.post { onFailure.onConsentInfoUpdateFailure(FormError.unreachable()) }
        }
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = information

    @JvmStatic
    fun loadConsentForm(
        context: Context,
        onSuccess: OnConsentFormLoadSuccessListener,
        onFailure: OnConsentFormLoadFailureListener
    ) {
        mainThread.post { onFailure.onConsentFormLoadFailure(FormError.unreachable()) }
    }
}
