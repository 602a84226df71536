package pribemex.dailyyoga.go.weightloss.loseweight.utils

import prefs.BasePref
import app.strings.StringDecoder

object ReminderPrefs : BasePref() {
    override fun prefName(): String {
        return StringDecoder.decode("", "")
    }

    var reminderEnabled by boolPref(false, StringDecoder.decode("", ""))
}
