/*
 * Reads one string resource through the app-wide context, so callers pass no Context.
 */
package hint

import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The line a signed-out user sees where the water card would show the last drink time. */
object LoginHint {
    @JvmStatic
    fun getText(): String = AppContext.get().getString(R.string.water_login_hint)
}
