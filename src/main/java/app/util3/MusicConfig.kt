/*
 * Holds music settings as delegated properties under the preference name music_config: whether
 * music is on (default true), a volume (default 0.5) and the selected music name.
 */
package app.util3

import prefs.BasePref
import app.settings2.PreferenceKeys

object MusicConfig : BasePref() {
    override fun getPreferenceName() = "music_config"

    var enableMusic: Boolean by booleanPref(
        default = true,
        key = PreferenceKeys.ENABLE_MUSIC,
    )

    var volume: Float by floatPref(
        default = 0.5f,
        key = PreferenceKeys.VOLUME,
    )

    var selectedMusic: String by stringPref(
        default = "",
        key = PreferenceKeys.SELECTED_MUSIC
    )
}
