package com.google.android.gms.common

import android.content.Context

/**
 * Stand-in for Play services' availability check (an outside service): there are no Google Play
 * services here, so the check reports them missing.
 */
class GoogleApiAvailability private constructor() {
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SERVICE_MISSING

    companion object {
        private val instance = GoogleApiAvailability()

        @JvmStatic
        fun getInstance(): GoogleApiAvailability = instance
    }
}
