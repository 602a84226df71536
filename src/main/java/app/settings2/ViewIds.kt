/*
 * Collects the music panel's view ids from R under short names, gathering the panel, its lists and
 * controls, and the four app slots in one place.
 */
package app.settings2

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The views of the music settings panel (app.music.MusicSettingFragment). */
object ViewIds {
    val albumArt = R.id.music_album_art
    val guideline1 = R.id.music_guideline1
    val guideline2 = R.id.music_guideline2
    val guideline3 = R.id.music_guideline3
    val dimLayout = R.id.music_dim_layout
    val musicPanel = R.id.music_panel
    val musicList = R.id.music_list
    val appList = R.id.music_app_list
    val bottomInsetView = R.id.music_bottom_inset_view
    val volumeBar = R.id.music_volume_bar
    val doneButton = R.id.music_done_button
    val cancelView = R.id.music_cancel_view
    val appLayout1 = R.id.music_app_layout1
    val appLayout2 = R.id.music_app_layout2
    val appLayout3 = R.id.music_app_layout3
    val appLayout4 = R.id.music_app_layout4
    val titleText = R.id.music_title_text
}
