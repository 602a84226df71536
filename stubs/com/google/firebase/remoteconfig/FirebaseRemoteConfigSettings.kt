package com.google.firebase.remoteconfig

/** Stand-in for Firebase Remote Config (an outside service): how often and how long a fetch may run. */
class FirebaseRemoteConfigSettings private constructor(
    val minimumFetchIntervalInSeconds: Long,
    val fetchTimeoutInSeconds: Long
) {
    class Builder {
        /**
         * Both settings are zero by default here, while Firebase's defaults are twelve hours and
         * sixty seconds.
         */
        private var minimumFetchInterval = 0L
        private var fetchTimeout = 0L

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = apply { minimumFetchInterval = seconds }

        fun setFetchTimeoutInSeconds(seconds: Long): Builder = apply { fetchTimeout = seconds }

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchInterval, fetchTimeout)
    }
}
