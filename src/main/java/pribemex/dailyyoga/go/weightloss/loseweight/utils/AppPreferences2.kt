package pribemex.dailyyoga.go.weightloss.loseweight.utils

import prefs.BasePref
import app.strings.StringDecoder

object AppPreferences2 : BasePref(){
    override fun getFileName(): String {
        return StringDecoder.decode("", "")
    }

    var longSetting by longPref(0L, StringDecoder.decode("", ""))
    var intSetting by intPref(0, StringDecoder.decode("", ""))
}
