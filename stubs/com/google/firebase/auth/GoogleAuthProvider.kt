package com.google.firebase.auth

/** Stand-in for Firebase Auth's Google provider (an outside sign-in service). */
object GoogleAuthProvider {
    /**
     * The access token is ignored here, unlike Firebase, which accepts a credential with only an
     * access token.
     */
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential("google.com", idToken)
}
