package com.google.android.gms.auth.api.signin

/**
 * Stand-in for Google Sign-In's options (an outside sign-in service): it keeps what the caller
 * asks for. The member names are the short ones the callers use.
 */
class GoogleSignInOptions private constructor(
    val idTokenClientId: String?,
    val requestsEmail: Boolean,
    val requestsProfile: Boolean
) {
    override fun toString(): String =
        "GoogleSignInOptions(idToken=$idTokenClientId, email=$requestsEmail, profile=$requestsProfile)"

    class Builder(base: GoogleSignInOptions) {
        private var clientId = base.idTokenClientId
        private var email = base.requestsEmail
        private var profile = base.requestsProfile

        /** Asks for an ID token for this server client id. */
        fun d(serverClientId: String): Builder = apply { clientId = serverClientId }

        /** Asks for the e-mail address. */
        fun b(): Builder = apply { email = true }

        /** Asks for the basic profile. */
        fun e(): Builder = apply { profile = true }

        fun build(): GoogleSignInOptions = GoogleSignInOptions(clientId, email, profile)
    }

    companion object {
        /** The default sign-in options. */
        @JvmField
        val l = GoogleSignInOptions(null, false, false)
    }
}
