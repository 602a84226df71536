package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Stand-in for Firebase Analytics (an outside analytics service): events and the user id are
 * written to the log, since there is no analytics server here. With no Firebase project there is
 * no app instance id, so [a] (the app instance id task) fails.
 */
class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "$name $params")
    }

    fun setUserId(id: String?) {
        Log.i(TAG, "userId=$id")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.i(TAG, "$name=$value")
    }

    /** The app instance id. */
    fun a(): Task<String> = Tasks.forException(IllegalStateException("no Firebase project: no app instance id"))

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
