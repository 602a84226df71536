package pribemex.dailyyoga.go.weightloss.loseweight.utils

import prefs.BasePref
import app.strings.StringDecoder

object AppPreferences : BasePref() {

    override val prefFileName: String get() {
        return StringDecoder.decode("", "")
    }

    var storedValue: Int by intPref(
        default = 0,
        key = StringDecoder.decode("", "")
    )
}
