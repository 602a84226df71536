/*
 * Points LiveactionPlayer's decode setting at the actions folder with the .mp4 suffix, and adds a
 * shortcut that plays one action by its id over a cover.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import app.actions.ActionPaths
import app.download2.DownloadParam
import app.download2.LiveactionPlayer

/**
 * Plays an action's live-action video (LiveactionPlayer) from the downloaded actions folder,
 * where the video of action N is N.mp4.
 */
open class ActionVideoPlayer(context: Context) : LiveactionPlayer(context) {

    /**
     * The decode setting is built once per player, from the context given to the constructor.
     */
    override val decodeConfig: DownloadParam = DownloadParam(ActionPaths.getActionsDir(context), ".mp4")

    /** The action's video over the cover picture, which stays until the video runs. */
    fun showAction(actionId: Int, coverRes: Int) {
        play("", actionId, coverRes)
    }
}
