package com.google.android.gms.ads.identifier

import android.content.Context
import java.io.IOException

/**
 * Stand-in for Play services' advertising id client (an outside service): there are no Google
 * Play services here, so asking for the id fails as it does on a device without them.
 */
object AdvertisingIdClient {
    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic
    @Throws(IOException::class)
    fun getAdvertisingIdInfo(context: Context): Info {
        throw IOException("Google Play services are not available")
    }
}
