package ads

import android.app.Activity

/**
 * A set-up hook screens call with themselves before loading ads of their own. The ad networks
 * are stand-ins (see ads.sdk.AdsInitializer, started from the splash), so there is nothing more
 * to prepare for a screen.
 */
object AdsInitializer {
    @JvmStatic
    fun init(activity: Activity) {
    }
}
