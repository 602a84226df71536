/*
 * Reports a selected music item as its name and an action string.
 */
package app.util3

interface MusicCallback {
    fun onMusicSelected(name: String, action: String)
}
