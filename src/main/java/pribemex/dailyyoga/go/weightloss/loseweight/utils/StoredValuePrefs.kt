package pribemex.dailyyoga.go.weightloss.loseweight.utils

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import prefs.BasePref
import app.strings.StringDecoder

object StoredValuePrefs : BasePref() {
    override fun prefFileName() = prefName

    private val prefName = StringDecoder.decode("", "")

    var storedValue by stringPref(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

    init {
        // Moves a value kept in the shared preferences into this store once
        val value = AppPrefs.getStringPref(ctx, StringDecoder.decode("", ""), null)

        val value2 = readString(StringDecoder.decode("", ""), "")

        if (value != null && value2 == "") {
            writeString(StringDecoder.decode("", ""), value, true)

            AppPrefs.removeKey(ctx, StringDecoder.decode("", ""))
        }
    }
}
