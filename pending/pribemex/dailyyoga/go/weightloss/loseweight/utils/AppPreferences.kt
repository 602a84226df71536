package pribemex.dailyyoga.go.weightloss.loseweight.utils

import app.prefs.BasePref
import app.strings.StringDecoder

object AppPreferences : BasePref() {

    override fun getPrefFileName(): String {
        return StringDecoder.decode("", "")
    }

    var storedValue: Int by intPref(
        default = 0,
        key = StringDecoder.decode("", "")
    )
}
