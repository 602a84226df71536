/*
 * A one-flag BasePref kept in the music_entry file under the key music_entry_clicked. The only
 * write shown sets it to true.
 */
package prefs

/** Remembers that the user has opened the music choice from the sound options. */
object MusicEntryTracker : BasePref() {
    override fun getPreferenceName() = "music_entry"

    var musicEntryClicked: Boolean by booleanPref(default = false, key = "music_entry_clicked")

    fun onMusicEntryClicked() {
        musicEntryClicked = true
    }
}
