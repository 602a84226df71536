package pribemex.dailyyoga.go.weightloss.loseweight.utils

import prefs.BasePref
import app.strings.StringDecoder

object WorkoutPrefs : BasePref() {
    override fun prefName(): String {
        return StringDecoder.decode("", "")
    }

    var savedIndex by intPref(key = StringDecoder.decode("", ""))

    var soundEnabled by boolPref(false, StringDecoder.decode("", ""))
    var vibrateEnabled by boolPref(false, StringDecoder.decode("", ""))
    var notifyEnabled by boolPref(true, StringDecoder.decode("", ""))
}
