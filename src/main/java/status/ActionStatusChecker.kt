/*
 * Exposes the object as instance for Java callers. hasAllActions passes the ids and quality choice
 * to VideoDownloadHelper with ResourceGate's default config and returns its answer.
 */
package status

import android.content.Context
import app.remoteconfig.VideoDownloadHelper
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate

/** Whether the videos of a workout's actions are all on the device, as the video downloads keep them. */
object ActionStatusChecker {
    @JvmField
    val instance: ActionStatusChecker = this

    fun hasAllActions(context: Context, actionIds: List<Int>, highQuality: Boolean): Boolean =
        VideoDownloadHelper.hasAllVideos(context, actionIds, highQuality, ResourceGate.defaultConfig)
}
