package com.google.firebase.remoteconfig

/** Stand-in for Firebase Remote Config (an outside service): one fetched value. */
class FirebaseRemoteConfigValue(private val value: String) {
    fun asString(): String = value
}
