/*
 * Keeps one voice option whose download state, download progress and play flag stay mutable. Items
 * compare by value over all seven properties, so any progress update makes an item unequal to one
 * still holding the old values.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.R

class VoiceItem @JvmOverloads constructor(
    val key: String,
    val imgRes: Int = 0,
    val name: String,
    val voiceCountry: String = AppContext.getContext().getString(R.string.usa),
    var state: DownloadState = DownloadState.DEFAULT,
    var downloadProcess: Int = 0,
    var isPlay: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoiceItem) return false

        if (key != other.key) return false
        if (imgRes != other.imgRes) return false
        if (name != other.name) return false
        if (voiceCountry != other.voiceCountry) return false
        if (state != other.state) return false
        if (downloadProcess != other.downloadProcess) return false
        if (isPlay != other.isPlay) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + imgRes
        result = 31 * result + name.hashCode()
        result = 31 * result + voiceCountry.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + downloadProcess.hashCode()
        result = 31 * result + isPlay.hashCode()
        return result
    }

    override fun toString(): String {
        return "VoiceItem(key=$key, imgRes=$imgRes, name=$name, voiceCountry=$voiceCountry, state=$state, downloadProcess=$downloadProcess, isPlay=$isPlay)"
    }
}
