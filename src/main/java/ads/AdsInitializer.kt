/*
 * Gives screens a set-up call that does nothing, so where it is called among other set-up calls
 * does not matter.
 */
package ads

import android.app.Activity

/**
 * A set-up hook screens call with themselves before loading ads of their own. The ad networks
 * are set up once, from the splash (ads.sdk.AdsInitializer), so there is nothing more to prepare
 * for a screen.
 */
object AdsInitializer {
    @JvmStatic
    fun init(activity: Activity) {
    }
}
