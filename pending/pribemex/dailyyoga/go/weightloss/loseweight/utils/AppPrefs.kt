package pribemex.dailyyoga.go.weightloss.loseweight.utils

import prefs.BasePref
import strings.StringDecoder

object AppPrefs : BasePref() {
    override fun prefFileName() = prefName

    private val prefName = StringDecoder.decode("", "")

    var firstValue by stringPref("", StringDecoder.decode("", ""))

    var secondValue by stringPref("", StringDecoder.decode("", ""))

    var thirdValue by stringPref("", StringDecoder.decode("", ""))
}
