package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Stand-in for Firebase Remote Config (an outside service): there is no config server here, so no
 * value is ever fetched and every key reads as empty, which makes callers use the defaults they
 * give.
 */
class FirebaseRemoteConfig private constructor() {
    private val values = mutableMapOf<String, String>()

    private var settings: FirebaseRemoteConfigSettings? = null

    /**
     * This stub's getValue below gives null for a key with no value, while Firebase's gives an
     * empty value instead.
     */
    fun getString(key: String): String = values[key] ?: ""

    /** The fetched value of [key]; null when none was fetched. */
    fun getValue(key: String): FirebaseRemoteConfigValue? = values[key]?.let { FirebaseRemoteConfigValue(it) }

    /** Keeps the fetch settings; nothing to send them to. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Nothing is ever fetched: no fetch time (-1) and status 0 (no fetch yet). */
    fun getInfo(): FirebaseRemoteConfigInfo = FirebaseRemoteConfigInfo(-1L, 0)

    /** There is no config server to fetch from: the fetch fails and the defaults stay. */
    fun fetch(): Task<Void> = fetch(0L)

    /**
     * The fetch fails with IllegalStateException here, while Firebase's failed fetches give a
     * FirebaseRemoteConfigException.
     */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> =
        Tasks.forException(IllegalStateException("no remote config server"))

    /** Nothing was fetched, so nothing is activated. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    /** There is no config server to fetch from: the fetch fails and the defaults stay. */
    fun fetchAndActivate(): Task<Boolean> =
        Tasks.forException(IllegalStateException("no remote config server"))

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
