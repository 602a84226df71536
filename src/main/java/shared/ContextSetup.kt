/*
 * The body of setup is empty: a call changes nothing and returns at once.
 */
package shared

import android.content.Context

/**
 * A set-up hook the banner fragment calls with its context, beside its own set-up. Its caller hands
 * it nothing but the context and uses no result, so it has nothing more to do for it.
 */
object ContextSetup {
    @JvmStatic
    fun setup(context: Context) {
    }
}
