/*
 * Names four drawable ids, one per music app icon, so panel code reads them from one place.
 */
package app.settings2

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The icons of the music apps the music settings panel links to. */
object DrawableIds {
    val icSpotify = R.drawable.ic_spotify
    val icMusicPlayer = R.drawable.ic_music_player
    val icPandora = R.drawable.ic_pandora
    val icYoutubeMusic = R.drawable.ic_youtube_music
}
