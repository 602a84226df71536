package app.meditation

import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

/**
 * What the meditation lists show for one item: its cover image and its length line.
 */
object MeditationImages {

    @JvmStatic
    fun getCoverUrl(data: MeditationData): String = data.cover.orEmpty()

    @JvmStatic
    fun formatDurationInfo(data: MeditationData): String =
        AppContext.get().getString(R.string.meditation_duration_info, data.timeInMin)
}
