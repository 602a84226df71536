package app.config

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's remote config: a key reads the value Firebase Remote Config holds, or the caller's
 * default when it holds none.
 */
class ConfigProvider private constructor() {
    fun getString(key: String, default: String): String =
        FirebaseRemoteConfig.getInstance().getString(key).ifEmpty { default }

    companion object {
        private val instance = ConfigProvider()

        @JvmStatic
        fun getInstance(context: Context?): ConfigProvider = instance

        @JvmStatic
        fun getConfig(context: Context?): ConfigProvider = instance

        @JvmStatic
        fun of(context: Context?): ConfigProvider = instance

        @JvmStatic
        fun getPrefs(context: Context?): ConfigProvider = instance
    }
}
