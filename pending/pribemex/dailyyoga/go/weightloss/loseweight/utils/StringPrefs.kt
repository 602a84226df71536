package pribemex.dailyyoga.go.weightloss.loseweight.utils

import prefs.BasePref
import strings.StringDecoder

object StringPrefs : BasePref() {
    override fun getPrefFileName(): String = StringDecoder.decode("", "")

    var firstPref by stringPref("", StringDecoder.decode("", ""))
    var secondPref by stringPref("", StringDecoder.decode("", ""))
    var thirdPref by stringPref("", StringDecoder.decode("", ""))
}
