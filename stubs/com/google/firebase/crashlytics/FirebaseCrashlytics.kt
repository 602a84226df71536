package com.google.firebase.crashlytics

import android.util.Log

/**
 * Stand-in for Firebase Crashlytics (an outside crash-report service): a recorded exception is
 * written to the log, since there is no report server here.
 */
class FirebaseCrashlytics private constructor() {
    private var collectionEnabled = true

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        // The setting is kept only in memory here, while Crashlytics keeps it across launches.
        collectionEnabled = enabled
    }

    fun recordException(throwable: Throwable) {
        if (collectionEnabled) Log.w("FirebaseCrashlytics", "recordException", throwable)
    }

    fun setUserId(id: String) {
        if (collectionEnabled) Log.i("FirebaseCrashlytics", "userId=$id")
    }

    fun log(message: String) {
        if (collectionEnabled) Log.i("FirebaseCrashlytics", message)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
