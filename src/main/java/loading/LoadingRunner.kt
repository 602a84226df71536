/*
 * Guards a step so that an Exception it throws is logged, not rethrown.
 */
package loading

import android.util.Log

/** Runs [action] as the named loading step; a failure is logged under [name] and goes no further. */
fun runWithLoading(name: String, action: () -> Unit) {
    try {
        action()
    } catch (e: Exception) {
        Log.e("runWithLoading", "$name failed", e)
    }
}
