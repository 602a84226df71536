/*
 * Collects a debug geography and test device hashes through chained setters and turns them into
 * ConsentDebugSettings on build.
 */
package request

import android.content.Context
import com.google.android.ump.ConsentDebugSettings

/** Builds the consent SDK's debug settings: a test geography and this device's hash. */
class ConsentRequest {
    class ConsentRequestBuilder(private val context: Context) {
        /**
         * Stays 0 unless setDebugGeography is called.
         */
        private var debugGeography = 0
        private val testDeviceHashes = mutableListOf<String>()

        fun setDebugGeography(geography: Int): ConsentRequestBuilder {
            debugGeography = geography
            return this
        }

        fun setTestDeviceHash(hash: String): ConsentRequestBuilder {
            // Each call adds another hash, and repeats are kept.
            testDeviceHashes.add(hash)
            return this
        }

        /**
         * toList hands the settings a new list, so later setter calls do not change settings
         * already built.
         */
        fun build(): ConsentDebugSettings = ConsentDebugSettings(debugGeography, testDeviceHashes.toList())
    }
}
