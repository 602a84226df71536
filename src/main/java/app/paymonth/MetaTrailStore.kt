package app.paymonth

import core.AppContext
import logging.DebugLog
import android.text.TextUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import org.json.JSONArray
import org.json.JSONObject
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags

object MetaTrailStore {

    private var cachedMetaTrail: String = ""

    fun getMetaTrail(): String {
        if (!TextUtils.isEmpty(cachedMetaTrail)) {
            DebugLog.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            return cachedMetaTrail
        }
        cachedMetaTrail = AppPrefs.getStringPref(AppContext.getContext(), StringDecoder.decode("", ""), "") ?: ""
        DebugLog.log(StringDecoder.decode("", ""), "MetaTrailHelper getMetaTrail: " + cachedMetaTrail)
        return cachedMetaTrail
    }

    fun recordTrialInfo(token: String?, currency: String, productId: String, price: Double, startTimeMs: Long, trialDays: Int, source: String) {
        if (TextUtils.isEmpty(token)) {
            DebugLog.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            return
        }

        val stringPrefs = AppPrefs.getStringPref(AppContext.getContext(), StringDecoder.decode("", ""), "")
        val metaTrailArray = if (TextUtils.isEmpty(stringPrefs)) JSONArray() else JSONArray(stringPrefs)

        val json = JSONObject().apply {
            put(StringDecoder.decode("", ""), token)
            put(StringDecoder.decode("", ""), currency)
            put(StringDecoder.decode("", ""), productId)
            put(StringDecoder.decode("", ""), price)
            put(StringDecoder.decode("", ""), startTimeMs + trialLengthMs(trialDays))
            put(StringDecoder.decode("", ""), source)
        }

        metaTrailArray.put(json)
        cachedMetaTrail = metaTrailArray.toString()
        AppPrefs.saveString(AppContext.getContext(), StringDecoder.decode("", ""), cachedMetaTrail)
        DebugLog.log(StringDecoder.decode("", ""), "MetaTrailHelper recordTrialInfo: " + cachedMetaTrail)
        System.currentTimeMillis()
    }

    fun updateMetaTrail(metaTrail: String) {
        AppPrefs.saveString(AppContext.getContext(), StringDecoder.decode("", ""),  metaTrail)
        DebugLog.log(StringDecoder.decode("", ""), "MetaTrailHelper updateMetaTrail: " + metaTrail)
        cachedMetaTrail = metaTrail
    }

    // 快速试用开关打开时试用期按 3 分钟计算
    private fun trialLengthMs(trialDays: Int): Long = if (DebugFlags.isFastTrial) 180_000L else trialDays * 86_400_000L
}
