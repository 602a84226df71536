package com.google.android.gms.auth.api.signin

/** Stand-in for a signed-in Google account (an outside sign-in service); short member names as called. */
class GoogleSignInAccount(private val id: String?, private val idToken: String?, private val scopes: Set<String>) {
    /** The granted scopes. */
    fun I1(): Set<String> = scopes

    /** The account id. */
    fun J1(): String? = id

    /** The ID token. */
    fun K1(): String? = idToken
}
