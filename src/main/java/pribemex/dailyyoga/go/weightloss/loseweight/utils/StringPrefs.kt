package pribemex.dailyyoga.go.weightloss.loseweight.utils

import prefs.BasePref
import app.strings.StringDecoder

object StringPrefs : BasePref() {
    override val prefFileName: String get() = StringDecoder.decode("", "")

    var firstPref by stringPref("", StringDecoder.decode("", ""))
    var secondPref by stringPref("", StringDecoder.decode("", ""))
    var thirdPref by stringPref("", StringDecoder.decode("", ""))

    // The last purchase, as SubscriptionStatusHelper.cachePendingPurchase stores it (product, token, package)
    fun getSubscriptionProductId(): String = firstPref
    fun getPurchaseToken(): String = secondPref
    fun getPurchasePackageName(): String = thirdPref

    fun putString(key: String, value: String?, commit: Boolean) = putStringValue(key, value, commit)
}
