package config

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Remote config values by key. A key with no fetched value reads as the default the caller gives.
 */
class ConfigProvider private constructor() {

    fun getString(key: String, defaultValue: String): String =
        FirebaseRemoteConfig.getInstance().getString(key).ifEmpty { defaultValue }

    companion object {
        private val instance = ConfigProvider()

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
