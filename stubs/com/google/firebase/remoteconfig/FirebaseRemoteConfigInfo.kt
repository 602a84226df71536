package com.google.firebase.remoteconfig

/** Stand-in for Firebase Remote Config (an outside service): when values were last fetched, and how. */
class FirebaseRemoteConfigInfo(val fetchTimeMillis: Long, val lastFetchStatus: Int)
