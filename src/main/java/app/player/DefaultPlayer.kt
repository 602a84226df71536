/*
 * setFrames always starts playing; only setActionFrames honours autoPlay, by playing and then
 * pausing at once, so a change to autoPlay affects only frames set afterwards.
 */
package app.player

import android.content.Context
import com.google.gson.avo.ActionFrames

/**
 * The picture player the dialogs and coach views set on an ActionPlayView: an [ImagePlayer] that
 * either starts on the frames it is given or, with [autoPlay] off, shows their first frame only.
 */
class DefaultPlayer(context: Context) : ImagePlayer(context) {

    /** When false, [setActionFrames] shows the first frame and holds there. */
    var autoPlay = true

    fun setFrames(frames: ActionFrames?) = play(frames)

    fun setActionFrames(frames: ActionFrames?) {
        play(frames)
        if (!autoPlay) pause()
    }

    companion object
}
