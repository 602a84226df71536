/*
 * Reads and writes one int under a fixed key. getCount gives 0 before anything is stored, and
 * setCount overwrites the value rather than adding to it.
 */
package util

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

/** How often rest was added in this workout (the rest screen limits it); kept in the app's prefs. */
object ActionCounter {
    private const val KEY = "exercise_add_rest_count"

    @JvmStatic
    fun getCount(context: Context): Int = AppPrefs.getInt(context, KEY, 0)

    @JvmStatic
    fun setCount(context: Context, count: Int) {
        AppPrefs.putInt(context, KEY, count)
    }
}
