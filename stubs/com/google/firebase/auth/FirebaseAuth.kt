package com.google.firebase.auth

import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

/**
 * Local replacement for Firebase Auth (an outside sign-in service): signing in with a credential
 * keeps a user on this device, whose uid follows from the credential; signing out forgets it.
 */
class FirebaseAuth private constructor() {
    private val prefs
        get() = FirebaseApp.getInstance().applicationContext.getSharedPreferences("firebase_auth_local", Context.MODE_PRIVATE)

    val currentUser: FirebaseUser?
        get() {
            val uid = prefs.getString("uid", null) ?: return null
            return LocalUser(uid, prefs.getString("provider", "") ?: "", prefs.getLong("created", 0L))
        }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val token = credential.idToken ?: return Tasks.forException(IllegalArgumentException("The credential has no token"))
        // A new ID token for the same account gives a new uid here, while Firebase keeps one uid
        // per account.
        val uid = UUID.nameUUIDFromBytes("${credential.provider}:$token".toByteArray()).toString()
        // Each sign-in resets the creation time here, while Firebase keeps the account's first
        // one.
        prefs.edit().putString("uid", uid).putString("provider", credential.provider)
            .putLong("created", System.currentTimeMillis()).commit()
        val user = currentUser
        return Tasks.forResult(object : AuthResult {
            override val user: FirebaseUser? = user
        })
    }

    fun signOut() {
        prefs.edit().clear().commit()
    }

    private class LocalUser(private val uid: String, override val providerId: String, created: Long) : FirebaseUser() {
        override val photoUrl: Uri? = null
        override val providerData: List<UserInfo> get() = listOf(this)
        override val metadata: FirebaseUserMetadata = object : FirebaseUserMetadata {
            override val creationTimestamp: Long = created
        }
        override fun w1(): String = uid
        override fun G1(): String? = null
        override fun L1(): String = uid
    }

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
