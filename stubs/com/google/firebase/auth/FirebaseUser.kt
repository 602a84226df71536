package com.google.firebase.auth

import android.net.Uri

/** Stand-in for a Firebase Auth user (an outside sign-in service); short member names as called. */
abstract class FirebaseUser : UserInfo {
    abstract val providerData: List<UserInfo>
    abstract val metadata: FirebaseUserMetadata?

    /** The e-mail address. */
    abstract fun G1(): String?

    /** The user's uid. */
    abstract fun L1(): String
}

/** Stand-in for one provider's profile of a user. */
interface UserInfo {
    val providerId: String
    val photoUrl: Uri?

    /** The user id at this provider. */
    fun w1(): String?
}

/** Stand-in for a user's account times. */
interface FirebaseUserMetadata {
    val creationTimestamp: Long
}
