package pribemex.dailyyoga.go.weightloss.loseweight.utils

import java.util.Locale

/** Playback times as the meditation player shows them. */
object TimeUtils {
    /** Milliseconds as minutes and seconds, for example 65000 gives "01:05". */
    @JvmStatic
    fun formatTime(millis: Int): String {
        val totalSeconds = maxOf(0, millis) / 1000
        return String.format(Locale.ROOT, "%02d:%02d", totalSeconds / 60, totalSeconds % 60)
    }
}
