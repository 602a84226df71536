package pribemex.dailyyoga.go.weightloss.loseweight.utils

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import prefs.BasePref
import app.strings.StringDecoder

object StoredValuePrefs : BasePref() {
    override fun prefFileName() = prefName

    private val prefName = StringDecoder.decode("", "")

    var storedValue by stringPref(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

    private var savedValue: String? = null

    /** Remembers the stored value, so that [rollback] can put it back. */
    fun beginEdit() {
        savedValue = storedValue
    }

    fun commit() {
        savedValue = null
    }

    fun rollback() {
        storedValue = savedValue ?: return
        savedValue = null
    }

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
