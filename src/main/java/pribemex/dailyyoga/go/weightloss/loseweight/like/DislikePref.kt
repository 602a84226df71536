/*
 * Stores a list of DislikeVo records in preferences. The dislikes property is backed by a
 * PrefDelegate built from a Gson list type, an empty list, a key and two flags from the base
 * class, and getPrefKey supplies this object's key to the base class.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.like

import app.strings.StringDecoder
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import delegates.PrefDelegate
import prefs.BasePref

object DislikePref : BasePref() {

    @JvmField
    val prefName = StringDecoder.decode("E2k-bFBrUF8taTd0", "JoJCJDEQ")
    private val prefKey = StringDecoder.decode("IWkDbANrXFAUZWY=", "8Uepj9Cn")

    private val list = ArrayList<DislikeVo>()
    private val delegateKey = StringDecoder.decode("U2kKbCJrFl8faUN0", "sIm3VFPS")
    private val first = commitByDefault()
    private val second = cacheByDefault()
    /**
     * Gson cannot see generic arguments at runtime, so an anonymous TypeToken subclass records the
     * full List<DislikeVo> type for the delegate.
     */
    private val type = object : TypeToken<List<DislikeVo>>() {

    }.type
    /**
     * Object properties initialize top to bottom, so every argument has to be declared above this
     * line or it would still be null here.
     */
    private val dislikesDelegate = PrefDelegate<List<DislikeVo>>(type, list, delegateKey, first, second)
    var dislikes by dislikesDelegate

    override fun getPrefKey(): String {
        return prefKey
    }
}
