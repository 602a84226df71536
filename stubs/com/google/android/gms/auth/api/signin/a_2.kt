package com.google.android.gms.auth.api.signin

import android.content.Context
import q8.FitAccessOptions

/**
 * Stand-in for Google Sign-In's account-for-extension call (an outside sign-in service), under the
 * short name the app calls: the account a fitness client acts for; no Google account signs in here.
 */
object a_2 {
    @JvmStatic
    fun a(context: Context, options: FitAccessOptions): GoogleSignInAccount =
        GoogleSignIn.getLastSignedInAccount(context) ?: GoogleSignInAccount(null, null, emptySet())
}
