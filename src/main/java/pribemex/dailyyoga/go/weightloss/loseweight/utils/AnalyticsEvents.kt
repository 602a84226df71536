package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import app.strings.StringDecoder

object AnalyticsEvents {
    @JvmField
    val VALUE_B: String = StringDecoder.decode("", "")
    @JvmField
    val VALUE_C: String = StringDecoder.decode("", "")
    @JvmField
    val VALUE_D: String = StringDecoder.decode("", "")
    @JvmField
    val VALUE_E: String = StringDecoder.decode("", "")
    @JvmField
    val VALUE_F: String = StringDecoder.decode("", "")
    @JvmField
    val VALUE_G: String = StringDecoder.decode("", "")
    @JvmField
    val VALUE_H: String = StringDecoder.decode("", "")
    @JvmField
    val VALUE_I: String = StringDecoder.decode("", "")
    /** Event of a workout's unlock guide being shown (value: the workout id). */
    @JvmField
    val EVENT_NAME: String = StringDecoder.decode("", "")

    @JvmStatic
    fun logEventF(context: Context?) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            VALUE_F
        )
    }

    @JvmStatic
    fun logEventE(context: Context?) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            VALUE_E
        )
    }

    @JvmStatic
    fun logClickSku(context: Context?, sku: String) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            "click_${sku}"
        )
    }

    @JvmStatic
    fun logEventD(context: Context?) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            VALUE_D
        )
    }

    @JvmStatic
    fun logEventG(context: Context?) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            VALUE_G
        )
    }

    @JvmStatic
    fun logEventB(context: Context?) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            VALUE_B
        )
    }

    @JvmStatic
    fun logPaySku(context: Context?, sku: String) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            "pay_${sku}"
        )
    }

    @JvmStatic
    fun logEventC(context: Context?) {
        AnalyzeUtils.logEventWithValue(
            context,
            StringDecoder.decode("", ""),
            VALUE_C
        )
    }
}
