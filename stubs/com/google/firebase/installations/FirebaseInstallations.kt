package com.google.firebase.installations

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID
import android.content.Context

/**
 * Stand-in for Firebase Installations (an outside service): the installation id is made on this
 * device once and kept in the app's preferences under FirebaseApp's context.
 */
class FirebaseInstallations private constructor() {
    val id: Task<String>
        get() {
            val prefs = FirebaseApp.getInstance().applicationContext
                .getSharedPreferences("firebase_installations", Context.MODE_PRIVATE)
            // The id is a UUID here, unlike Firebase, whose installation ids are 22-character
            // base64 strings.
            val fid = prefs.getString("fid", null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString("fid", it).apply()
            }
            return Tasks.forResult(fid)
        }

    companion object {
        private val instance = FirebaseInstallations()

        @JvmStatic
        fun getInstance(): FirebaseInstallations = instance
    }
}
