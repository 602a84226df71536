package pribemex.dailyyoga.go.weightloss.loseweight.utils

import common.SpUtil
import prefs.BasePref
import strings.StringDecoder

object StoredValuePrefs : BasePref() {
    override fun prefFileName() = prefName

    private val prefName = StringDecoder.decode("", "")

    var storedValue by stringPref(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

    init {
        // Moves a value kept in the shared preferences into this store once
        val value = SpUtil.getStringPref(ctx, StringDecoder.decode("", ""), null)

        val value2 = readString(StringDecoder.decode("", ""), "")

        if (value != null && value2 == "") {
            writeString(StringDecoder.decode("", ""), value, true)

            SpUtil.removeKey(ctx, StringDecoder.decode("", ""))
        }
    }
}
