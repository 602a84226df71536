package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import prefs.BasePref
import app.strings.StringDecoder

object AppSettings : BasePref() {
    private val tag = StringDecoder.decode("", "")
    private val debugMode = false

    override fun isDebuggable(): Boolean {
        return debugMode
    }

    override fun getTag(): String {
        return tag
    }

    var counter by intPref(-1, StringDecoder.decode("", ""))
    var isEnabled by booleanPref(false, StringDecoder.decode("", ""))
    var isChecked by booleanPref(false, StringDecoder.decode("", ""))
    var isReady by booleanPref(false, StringDecoder.decode("", ""))

    var language by stringPref(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    var country by stringPref(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    var region by stringPref(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    var deviceId by stringPref(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    var email by stringPref(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    var nickname by stringPref("", StringDecoder.decode("", ""))

    var isVip by booleanPref(false, StringDecoder.decode("", ""))
    var isUpdated by booleanPref(false, StringDecoder.decode("", ""))

    var isSubscribed by booleanPref(false, StringDecoder.decode("", ""))
    var isRated by booleanPref(true, StringDecoder.decode("", ""))
    var isNotifyOn by booleanPref(true, StringDecoder.decode("", ""))
    var isSoundOn by booleanPref(true, StringDecoder.decode("", ""))
    var isVibrateOn by booleanPref(false, StringDecoder.decode("", ""))
    var isDarkMode by booleanPref(false, StringDecoder.decode("", ""))
    var isAdEnabled by booleanPref(false, StringDecoder.decode("", ""))
    var isTipShown by booleanPref(false, StringDecoder.decode("", ""))

    var isWelcomeShown by booleanPref(false, "welcome_shown")

    /** A returning user passed the welcome screen to the main screen, without the guide. */
    fun markWelcomeShown(context: Context) {
        isWelcomeShown = true
    }
}
