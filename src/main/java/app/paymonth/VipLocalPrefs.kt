package app.paymonth

import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder

object VipLocalPrefs {

    fun saveVipUntil(vipUntilMs: Long) {
        AppPrefs.saveManualVipInfo(AppContext.getContext(),  vipUntilMs)
    }

    fun clearVipPrefs() {
        AppPrefs.clearManualVip(AppContext.getContext())
    }

    private const val MS_PER_DAY = 86_400_000L

    fun isVipActive(): Boolean {
        val now = System.currentTimeMillis()
        val vipUntil = AppPrefs.getManualVipUntil(AppContext.getContext())
        if (vipUntil <= 0) return false
        if (isBeforeTrialStart(now)) return false
        return now < vipUntil
    }

    fun needsDailyRefresh(): Boolean {
        val source = AppPrefs.getManualSource(AppContext.getContext())
        if ((source ?: "") != StringDecoder.decode("", "")) return false

        val now = System.currentTimeMillis()
        if (isBeforeTrialStart(now)) return true

        val lastDay = AppPrefs.getManualLastRefreshDay(AppContext.getContext())
        return lastDay < toDays(now)
    }

    private fun isBeforeTrialStart(nowMs: Long): Boolean {
        val trialStart = AppPrefs.getManualDeviceNowAtFetch(AppContext.getContext())
        return trialStart > 0 && nowMs < trialStart
    }

    private fun toDays(ms: Long): Long = ms / MS_PER_DAY

    fun saveLastRefreshDay() {
        AppPrefs.setManualLastRefreshDay(AppContext.getContext(),  toDays(System.currentTimeMillis()) )
    }
}
