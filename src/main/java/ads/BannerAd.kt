/*
 * Keeps one banner for one screen at a time. attach releases the previous screen's banner and
 * starts a load through AdBannerView, with a NativeAdCallback that stores the loaded view and
 * tells the listener. show moves that view into a container, and destroy drops it only for the
 * screen that owns it. The activity field ties the three together: show and destroy do nothing for
 * any other screen.
 */
package ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import ad.video.AdBannerView
import app.adcallback.NativeAdCallback
import app.ads6.AdError2
import app.ads6.AdInfo
import app.prefs.AdHelper
import config.BuildConfig
import loader.AdLoader

/**
 * The banner the screens share (AdProvider hands it out): [attach] loads one for a screen through
 * the app's banner waterfall, as base2.BaseActivity's own slot does, [show] puts the loaded view
 * into a container of that screen, and the [Listener] hears when one has loaded. Users who have
 * removed ads get none.
 */
class BannerAd {

    abstract class Listener {
        abstract fun onLoaded()
    }

    private var listener: Listener? = null
    private var activity: Activity? = null
    private var bannerView: AdBannerView? = null
    private var adView: View? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun attach(activity: Activity?) {
        // Attaching the screen that already holds the banner keeps the current load instead of
        // starting another.
        if (activity == null || activity === this.activity || !AdHelper.isAdAllowed(activity)) {
            return
        }
        // The previous screen's banner is destroyed with that screen and adView is cleared, so
        // show returns false until the new load fills.
        this.activity?.let { bannerView?.destroy(it) }
        adView = null
        this.activity = activity
        val adLoader = AdLoader(object : NativeAdCallback {
            override fun showAd(context: Context, adLayout: View?, adInfo: AdInfo) {
                // The icon is bound before the null check, so it runs even when no layout came
                // back.
                AdHelper.bindAdIcon(context, adLayout, adInfo)
                if (adLayout != null) {
                    adView = adLayout
                    listener?.onLoaded()
                }
            }

            override fun hideAd() {
            }

            override fun initAd(context: Context, adInfo: AdInfo) {
            }

            override fun setListener(adError: AdError2?) {
            }
        })
        val filterResult = AdHelper.loadFullScreenAd(activity)
        adLoader.addAll(filterResult.items)
        adLoader.setConfig(filterResult.config)
        bannerView = AdBannerView().also { it.load(activity, adLoader, BuildConfig.DEBUG) }
    }

    /** Drops the banner of this screen (ads removed, or the screen closing); another screen's stays. */
    fun destroy(activity: Activity?) {
        if (activity == null || activity !== this.activity) {
            return
        }
        bannerView?.destroy(activity)
        bannerView = null
        adView = null
        this.activity = null
    }

    /** Puts the loaded banner, on its frame, into the container; false while none has loaded for this screen. */
    fun show(activity: Activity?, container: ViewGroup, frameRes: Int, placement: String): Boolean {
        val view = adView
        if (view == null || activity == null || activity !== this.activity) {
            return false
        }
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.setBackgroundResource(frameRes)
        container.addView(view)
        return true
    }
}
