/*
 * Treats an app as a release build exactly when AdConfigChecker does not call it development.
 */
package verify

import android.content.Context
import ad.provider.AdConfigChecker

/** Whether this is a release build (not a debuggable development build). */
object AppVerifier {
    @JvmStatic
    fun isRelease(context: Context?): Boolean = !AdConfigChecker.isDevelopment(context)
}
