package com.google.firebase

import android.content.Context

/**
 * Stand-in for the Firebase app object (outside code): it holds the application context that the
 * local Firebase replacements keep their data under. FirebaseInitProvider sets it at start.
 */
class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var app: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            FirebaseApp(context.applicationContext ?: context).also { app = it }

        @JvmStatic
        fun getInstance(): FirebaseApp = app ?: throw IllegalStateException("Default FirebaseApp is not initialized")
    }
}
