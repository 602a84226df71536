package com.google.firebase.auth

/** Stand-in for a Firebase Auth credential (an outside sign-in service): the provider and token it carries. */
open class AuthCredential(val provider: String, val idToken: String?)
