package com.appsflyer

/**
 * Stand-in for the AppsFlyer attribution SDK (an outside tracking service, not served here):
 * the one instance the app asks for. Nothing is sent anywhere; AppsFlyerLogger writes its events
 * to the debug log.
 */
class AppsFlyerLib private constructor() {
    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
