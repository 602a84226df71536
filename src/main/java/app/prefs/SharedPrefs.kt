/*
 * Reads and writes the ad layer's settings in one private preference file named by FILE. Every
 * getter opens it through getPreferences and returns a default when a key is missing. The
 * per-format read methods share getString with an empty default. Writes use apply, which changes
 * the in-memory values at once and saves to disk later.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

/** The settings file of the ad layer: switches and intervals, kept as strings under their keys. */
object SharedPrefs {
    private const val FILE = "ad_settings"

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /**
     * A null context skips the file and returns the default, as does a key with no value.
     */
    @JvmStatic
    fun getString(context: Context?, key: String, default: String): String =
        context?.let { getPreferences(it).getString(key, default) } ?: default

    /** The ad config the server sent, as a JSON text; empty when none was stored. */
    @JvmStatic
    fun getConfig(context: Context?): String = getString(context, KEY_AD_CONFIG, "")

    /**
     * The five read methods differ only in name; each returns the text under the given key, or
     * empty.
     */
    @JvmStatic
    fun readBannerConfig(context: Context, key: String): String = getString(context, key, "")

    @JvmStatic
    fun readNativeConfig(context: Context, key: String): String = getString(context, key, "")

    @JvmStatic
    fun readAppOpenConfig(context: Context, key: String): String = getString(context, key, "")

    @JvmStatic
    fun readInterstitialConfig(context: Context, key: String): String = getString(context, key, "")

    @JvmStatic
    fun readRewardedConfig(context: Context, key: String): String = getString(context, key, "")

    @JvmStatic
    fun setAppKey(context: Context, appKey: String?) = getPreferences(context).edit().putString("app_key", appKey).apply()

    @JvmStatic
    fun setLogLevel(context: Context, level: Int) = getPreferences(context).edit().putInt("log_level", level).apply()

    @JvmStatic
    fun setServerUrl(context: Context, url: String?) = getPreferences(context).edit().putString("server_url", url).apply()

    @JvmStatic
    fun setConsent(context: Context, consent: Boolean) = getPreferences(context).edit().putBoolean("consent", consent).apply()

    /**
     * 0 until setBuildVersion first writes a number.
     */
    @JvmStatic
    fun getBuildVersion(context: Context): Int = getPreferences(context).getInt("build_version", 0)

    @JvmStatic
    fun setBuildVersion(context: Context, version: Int) = getPreferences(context).edit().putInt("build_version", version).apply()

    /** When the ad settings were last synced; 0 before the first sync. */
    @JvmStatic
    fun getFetchTime(context: Context): Long = getPreferences(context).getLong("fetch_time", 0L)

    @JvmStatic
    fun setFetchTime(context: Context, time: Long) = getPreferences(context).edit().putLong("fetch_time", time).apply()

    /** Ads are removed for this user (set when a purchase removes them). */
    @JvmStatic
    fun isAdsRemoved(context: Context): Boolean = getPreferences(context).getBoolean("ads_removed", false)

    /** Ads are switched off by the synced settings. */
    @JvmStatic
    fun isAdsDisabled(context: Context): Boolean = getPreferences(context).getBoolean("ads_disabled", false)

    @JvmStatic
    fun getBoolean(context: Context, key: String, default: Boolean): Boolean = getPreferences(context).getBoolean(key, default)

    /** An ad whose text holds one of the blocked words the synced settings list (comma separated) is not shown. */
    @JvmStatic
    fun isAdBlocked(context: Context, text: String?): Boolean {
        val words = getString(context, "ad_block_words", "")
        // Null text is never blocked. The list is split on commas, each word trimmed and blank
        // ones skipped, then each is looked for anywhere in the text, ignoring case. With "casino,
        // bet", the text "Free Casino Bonus" is blocked by "casino".
        return text != null && words.split(',').any { it.isNotBlank() && text.contains(it.trim(), ignoreCase = true) }
    }

    /** Video ads are switched off by the synced settings. */
    @JvmStatic
    fun isVideoDisabled(context: Context): Boolean = getPreferences(context).getBoolean("video_ads_disabled", false)

    /**
     * It is declared after its first use, but as a compile-time constant it is already set when
     * getConfig runs.
     */
    private const val KEY_AD_CONFIG = "ad_config"
}
