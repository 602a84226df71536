/*
 * Every lookup goes to the fetcher's shared instance, got with a null callback. create is the one
 * entry that hands a callback to that fetcher. All the static accessors return the same provider,
 * which keeps no state and never reads the context it is given.
 */
package config

import android.content.Context
import app.util3.RemoteConfigFetcher

/**
 * Remote config values by key, read through the app's [RemoteConfigFetcher]. A key with no fetched
 * value reads as the default the caller gives.
 */
class ConfigProvider private constructor() {

    /**
     * Values are read as text only; a Boolean or a number is parsed from this string by the
     * caller, as PrefHelper does.
     */
    fun getString(key: String, defaultValue: String): String =
        RemoteConfigFetcher.getInstance(null).getString(key, defaultValue)

    /** Hears whether a fetch of the remote values succeeded. */
    fun interface FetchCallback : RemoteConfigFetcher.FetchCallback

    companion object {
        private val instance = ConfigProvider()

        /**
         * The provider that fetched values are read from; [callback] is handed to the fetcher,
         * which tells it whether its fetch succeeded, and false when no fetch is started.
         */
        @JvmStatic
        fun create(callback: FetchCallback?): ConfigProvider {
            // Called only to pass the callback along; the fetcher returned is dropped, and later
            // reads go through getInstance(null).
            RemoteConfigFetcher.getInstance(callback)
            return instance
        }

        /**
         * The context is never read, so null is accepted.
         */
        @JvmStatic
        fun getInstance(context: Context?): ConfigProvider = instance

        /** The same provider, under the names other callers use. */
        @JvmStatic
        fun getConfig(context: Context?): ConfigProvider = instance

        @JvmStatic
        fun of(context: Context?): ConfigProvider = instance

        @JvmStatic
        fun getPrefs(context: Context?): ConfigProvider = instance
    }
}
