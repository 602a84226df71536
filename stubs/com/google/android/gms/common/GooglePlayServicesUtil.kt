package com.google.android.gms.common

import android.content.Context

/**
 * Stand-in for Play services' static availability check (an outside service): it answers as
 * GoogleApiAvailability does here, that Play services are missing.
 */
object GooglePlayServicesUtil {
    @JvmStatic
    fun isGooglePlayServicesAvailable(context: Context): Int =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
}
