package com.google.android.gms.fido.fido2.api.common

/** Stand-in for Play services' FIDO2 creation options (an outside sign-in service, not served): the type the app names. */
class PublicKeyCredentialCreationOptions
