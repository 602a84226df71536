/*
 * Any stored value other than 1, including an unset one, counts as not male.
 */
package util

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

/** The user's gender as the guide stored it (1 is male). */
object GenderUtils {
    @JvmStatic
    fun isMale(context: Context): Boolean = AppPrefs.getUserGender(context) == 1
}
