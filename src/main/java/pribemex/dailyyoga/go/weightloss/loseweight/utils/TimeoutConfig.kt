package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.text.TextUtils
import app.prefs.SharedPrefs
import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import app.tts.TtsConfig

object TimeoutConfig {

    private val SHORT_TIMEOUT_KEY = StringDecoder.decode("", "")
    private val LONG_TIMEOUT_KEY = StringDecoder.decode("", "")
    private val EXTRA_CONFIG_KEY = StringDecoder.decode("", "")

    private var cachedShortTimeout = -1L
    private var cachedLongTimeout = -1L
    private var cachedConfigValue = ""

    // The default is returned without being cached, so the stored value is read again next time.
    fun getShortTimeout(context: Context): Long {
        if (cachedShortTimeout == -1L) {
            val value = SharedPrefs.getString(context, SHORT_TIMEOUT_KEY, StringDecoder.decode("", ""))
            if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) cachedShortTimeout =
                value!!.toLong()
        }
        return if (cachedShortTimeout == -1L) 3000L else cachedShortTimeout
    }

    fun getLongTimeout(context: Context): Long {
        if (cachedLongTimeout == -1L) {
            val value = SharedPrefs.getString(context, LONG_TIMEOUT_KEY, StringDecoder.decode("", ""))
            if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) cachedLongTimeout =
                value!!.toLong()
        }
        return if (cachedLongTimeout == -1L) 7000L else cachedLongTimeout
    }

    fun getSourceTag(context: Context): String {
        return StringDecoder.decode("", "")
    }

    fun syncTimeoutFromPrefs() {
        val raw = SharedPrefs.getString(
            AppContext.get(),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        if (!TextUtils.isEmpty(raw) && TextUtils.isDigitsOnly(raw!!)) {
            val ms = raw.toLongOrNull() ?: 5000L
            AppPrefs.saveTimeout(AppContext.get(), ms)
            TtsConfig.setTimeoutMs(ms)
        }
    }

}
