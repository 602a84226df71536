/*
 * mark stores true under a key in AppPrefs, using the global app context; nothing here reads it
 * back.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import core.AppContext

/** Flags set once and kept in the app's preferences. */
class FlagStore {
    companion object {
        fun mark(key: String) {
            AppPrefs.putBoolean(AppContext.getContext(), key, true)
        }
    }
}
