/*
 * isLoaded asks the remote config for its fetch time directly, while getBoolean reads through
 * ConfigProvider as text.
 */
package config

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Switches read from the remote config, once its values have been fetched. */
object PrefHelper {
    /** Whether remote values were ever fetched; before that every switch reads its default. */
    @JvmStatic
    fun isLoaded(context: Context): Boolean = FirebaseRemoteConfig.getInstance().getInfo().fetchTimeMillis > 0

    /**
     * Only "true", in any letter case, parses as true, so a stored "1" or "yes" reads false.
     */
    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        ConfigProvider.getInstance(context).getString(key, defaultValue.toString()).toBoolean()
}
