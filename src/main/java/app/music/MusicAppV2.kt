package app.music

/** A music app the music settings panel opens: its package, shown name and icon. */
data class MusicAppV2(val id: Int, val pkgName: String, val name: String, val icon: Int)
