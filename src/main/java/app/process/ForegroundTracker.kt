/*
 * Tracks whether any of the app's activities are started by counting lifecycle start and stop
 * callbacks. register must be called with the Application before the count means anything.
 * Activities of type ForegroundActivity are ignored on both start and stop, so the count stays
 * balanced.
 */
package app.process

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.github.lanvavia.foreground.ForegroundActivity

object ForegroundTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Number of counted activities currently started; with two started and one stopped it is 1, so
     * the app still counts as foreground.
     */
    private var startedCount = 0
    private var foreground = false

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun isForeground(): Boolean {
        return foreground
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is ForegroundActivity) return
        startedCount++
        if (startedCount > 0) foreground = true
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (activity is ForegroundActivity) return
        // The flag clears only once every counted activity has stopped.
        startedCount--
        if (startedCount < 1) foreground = false
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        bundle: Bundle
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
