package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import app.strings.StringDecoder

object EventTracker {
    @JvmField
    val KEY_A: String = StringDecoder.decode("", "")
    @JvmField
    val KEY_B: String = StringDecoder.decode("", "")
    @JvmField
    val KEY_C: String = StringDecoder.decode("", "")
    @JvmField
    val KEY_D: String = StringDecoder.decode("", "")
    @JvmField
    val KEY_E: String = StringDecoder.decode("", "")
    @JvmField
    val KEY_F: String = StringDecoder.decode("", "")
    @JvmField
    val KEY_G: String = StringDecoder.decode("", "")
    @JvmField
    val KEY_H: String = StringDecoder.decode("", "")

    @JvmStatic
    fun trackClickStart(context: Context?, type: String) {
        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "clickstart_$type")
    }

    @JvmStatic
    fun trackEnd(context: Context?, type: String) {
        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "end_$type")
    }

    @JvmStatic
    fun trackListShow(context: Context?, type: String) {
        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "listshow_$type")
    }

    @JvmStatic
    fun trackStart(context: Context?, type: String) {
        AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "start_$type")
    }

    /** The tracker the dialogs log their events through. */
    @JvmStatic
    fun getInstance(): EventTracker = this

    /** Logs one event by its name. */
    fun track(event: String) {
        AnalyzeUtils.logEvent(null, event)
    }

    /** Starts event tracking for the ad layer: the first event says it started. */
    @JvmStatic
    fun init(context: Context?) {
        AnalyzeUtils.logEventWithValue(context, "ads", "init")
    }
}
