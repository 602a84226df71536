/*
 * Shared key names, so the writer and reader of each music setting use the same text.
 */
package app.settings2

/** Keys of the music settings in the "music_config" preference file. */
object PreferenceKeys {
    const val ENABLE_MUSIC = "enable_music"
    const val VOLUME = "volume"
    const val SELECTED_MUSIC = "selected_music"
}
