package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Stand-in for Firebase Auth (an outside sign-in service): there is no auth server here, so no
 * user is ever signed in and signing in with a credential fails.
 */
class FirebaseAuth private constructor() {
    val currentUser: FirebaseUser? get() = null

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> =
        Tasks.forException(IllegalStateException("No Firebase Auth server on this device (${credential.provider})"))

    fun signOut() {}

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

/** Stand-in for the result of a sign-in. */
interface AuthResult {
    val user: FirebaseUser?
}
