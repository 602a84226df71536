package com.google.android.gms.auth.api.identity

/** Stand-in for Play services' password-save request (an outside sign-in service, not served): the type the app names. */
class SavePasswordRequest
