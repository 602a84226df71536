/*
 * Reads the debuggable flag from the application's ApplicationInfo to tell development builds
 * apart, and a null context counts as not development. isTestMode checks the running application
 * instance, and isEnabled defers to MyBaseApp.canShowAd.
 */
package ad.provider

import android.content.Context
import android.content.pm.ApplicationInfo
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp

/** Whether this is a development build (which uses the ad unit ids it is given), and whether ads may run. */
object AdConfigChecker {
    @JvmStatic
    fun isDevelopment(context: Context?): Boolean =
        context != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @JvmStatic
    fun isTestMode(): Boolean = isDevelopment(MyBaseApp.instance)

    @JvmStatic
    fun isEnabled(): Boolean = MyBaseApp.canShowAd()
}
