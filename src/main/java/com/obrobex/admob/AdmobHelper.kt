/*
 * Starts the Google Mobile Ads SDK once for the ad adapters and reports back through a callback.
 * It keeps an app-wide flag for non-personalized ads, which adapters read when they build
 * requests. Paid impression values are written as one log line to the error reporter.
 */
package com.obrobex.admob

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import reporting.ErrorReporter

/** Starts the Google ads SDK for the adapters, and logs the revenue of their impressions. */
object AdmobHelper {
    /**
     * Lives only in memory, so it falls back to false each time the process starts until
     * setNonPersonalized runs again.
     */
    private var nonPersonalized = false

    /** Initialises the SDK unless [skipInit]; [callback] hears whether it is ready. */
    @JvmStatic
    fun init(activity: Activity, skipInit: Boolean, callback: (Boolean) -> Unit) {
        if (!skipInit) {
            // The application context is passed so that the SDK holds no reference to the
            // activity.
            MobileAds.initialize(activity.applicationContext)
        }
        // The callback runs at once on the calling thread, with whatever state the SDK reports at
        // that moment; with skipInit, that state comes from an earlier start.
        callback(MobileAds.isInitialized())
    }

    @JvmStatic
    fun setNonPersonalized(context: Context, value: Boolean) {
        // The context is not used; only the in-memory flag changes.
        nonPersonalized = value
    }

    @JvmStatic
    fun isNonPersonalized(): Boolean = nonPersonalized

    @JvmStatic
    fun logPaidEvent(context: Context, adValue: AdValue, adId: String, adapterName: String?, adName: String, commonConfig: String?) {
        // valueMicros counts millionths of the currency unit, so a value of 1500 with USD means
        // 0.0015 US dollars; a null adapterName or commonConfig is printed as "null".
        ErrorReporter.getInstance().log(context, "$adName:paid ${adValue.valueMicros} ${adValue.currencyCode} $adId $adapterName $commonConfig")
    }
}
