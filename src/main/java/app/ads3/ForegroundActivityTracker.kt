package app.ads3

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import app.ads2.AdPreloader
import app.prefs.TestAbHelper
import com.facebook.ads.AudienceNetworkActivity
import com.google.android.gms.ads.AdActivity
import com.inmobi.ads.rendering.InMobiAdActivity
import com.my.target.common.MyTargetActivity
import java.lang.ref.WeakReference
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SplashActivity

object ForegroundActivityTracker {

    private var resumedActivity: WeakReference<Activity>? = null
    private var pendingActivity: WeakReference<Activity?>? = null
    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    private var inBackground = false
    private var foreground = false

    fun getMainHandler(): Handler {
        return mainHandler
    }

    fun isAdActivity(activity: Activity?): Boolean {
        if (activity == null) return false
        return activity is AdActivity
                || activity is AudienceNetworkActivity
                || activity is MyTargetActivity
                || activity is InMobiAdActivity
    }

    fun onAppForeground(context: Context) {
        foreground = true
        inBackground = false

        val currentActivity = resumedActivity?.get()

        if (currentActivity is SplashActivity) return
        if (isAdActivity(currentActivity)) return

        if (currentActivity != null) {
            when (TestAbHelper.getSplashAdStyleNativeOpen(context)) {
                "a" -> {
                    val interstitial = InterstitialAdManager.get()
                    if (interstitial.canShow(currentActivity)) {
                        interstitial.show(currentActivity)
                    }
                }
                "b" -> {
                    if (AdPreloader.isAdValid(currentActivity)) {
                        AdPreloader.showNativeAd(currentActivity)
                    }
                }
                else -> {
                    if (AdPreloader.isAdValid(currentActivity)) {
                        AdPreloader.showNativeAd(currentActivity)
                    }
                }
            }
        }
    }

    fun onAppBackground(context: Context) {
        inBackground = true
        foreground = false
    }

    fun getInBackground(): Boolean = inBackground

    fun isScreenInteractive(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        return powerManager != null && powerManager.isInteractive
    }

    fun setResumedActivity(activity: Activity) {
        resumedActivity = WeakReference(activity)
    }

    fun setPendingActivity(activity: Activity?) {
        pendingActivity = WeakReference(activity)
    }
}
