/*
 * Logs an event named settingA or settingB with the given value through AnalyzeUtils, but only
 * when TestAbHelper reports the matching fixed variant; getFixedVariant returns "b", so only
 * saveSettingB logs.
 */
package app.prefs

import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

object SettingAbWriter {

    fun saveSettingA(value: String) {
        if (TestAbHelper.isFixedVariantA(AppContext.getContext())) {
            AnalyzeUtils.logEventWithValue(AppContext.getContext(), "settingA", value)
        }
    }

    fun saveSettingB(value: String) {
        if (TestAbHelper.isFixedVariantB(AppContext.getContext())) {
            AnalyzeUtils.logEventWithValue(AppContext.getContext(), "settingB", value)
        }
    }
}
