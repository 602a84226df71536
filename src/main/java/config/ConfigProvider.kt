package config

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Remote config values by key. A key with no fetched value reads as the default the caller gives.
 */
class ConfigProvider private constructor() {

    fun getString(key: String, defaultValue: String): String =
        FirebaseRemoteConfig.getInstance().getString(key).ifEmpty { defaultValue }

    /** Hears whether a fetch of the remote values succeeded. */
    fun interface FetchCallback {
        fun onComplete(success: Boolean)
    }

    companion object {
        private val instance = ConfigProvider()

        /**
         * The provider that fetched values are read from, with [callback] told how the fetch went.
         * No values are fetched in this build (see FirebaseRemoteConfig), so it hears false.
         */
        @JvmStatic
        fun create(callback: FetchCallback?): ConfigProvider {
            callback?.onComplete(false)
            return instance
        }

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
