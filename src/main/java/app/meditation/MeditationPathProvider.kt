package app.meditation

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

/** Where a meditation's audio is fetched from: the sound shipped in the app's assets, by its identifier. */
object MeditationPathProvider {
    const val ASSET_PREFIX = "file:///android_asset/"

    @JvmStatic
    fun getDownloadUrl(context: Context, meditation: MeditationData): String =
        ASSET_PREFIX + "meditation/" + meditation.identifier + ".wav"
}
