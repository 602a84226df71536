/*
 * Names two dimension resource ids so the music panel can pick its title size by orientation.
 */
package app.settings2

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The music settings panel's title size in each orientation. */
object DimenIds {
    val titleTextSizeLandscape = R.dimen.music_title_text_size_landscape
    val titleTextSizePortrait = R.dimen.music_title_text_size_portrait
}
