package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Stand-in for the Google Sign-In client (an outside sign-in service). Its sign-in intent names
 * the Google sign-in screen, which this device does not have; signing out always succeeds.
 */
class GoogleSignInClient internal constructor(private val context: Context, val options: GoogleSignInOptions) {
    val signInIntent: Intent
        get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms")

    fun signOut(): Task<Void?> = Tasks.forResult(null)
}
