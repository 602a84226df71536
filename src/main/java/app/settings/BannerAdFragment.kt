/*
 * Shows a banner ad in the base fragment's banner container and switches that container's
 * visibility. setupBanner first attaches the AdProvider singleton to the host activity. Unless
 * BaseActivity.adHiddenByListener is set, it then tries an immediate show and registers a listener
 * that shows again each time an ad loads. On either path the container is made visible only while
 * pendingState is 0. hideBanner and showBanner set visibility directly, and showBanner does
 * nothing when BillingHelper reports that ads were removed.
 */
package app.settings

import android.view.ViewGroup
import ads.AdProvider
import ads.BannerAd
import base2.BaseActivity
import app.paymonth.BillingHelper
import app.strings.StringDecoder
import banner.BaseBannerFragment
import pribemex.dailyyoga.go.weightloss.loseweight.R

class BannerAdFragment: BaseBannerFragment() {

    override fun setupBanner() {
        super.setupBanner()
        val v = context
        if (v != null) {
            shared.ContextSetup.setup(v)
            support.ContextSetup.setup(v)
        }

        val adManager = AdProvider.Companion
        adManager.getInstance().attach(activity)
        if (!BaseActivity.adHiddenByListener) {
            val result: Boolean  = adManager.getInstance().show(
                activity, bannerContainer, R.drawable.custom_adpv, StringDecoder.decode("Unhl", "e16PXoo0")
            )
            // A successful show reveals the container only when pendingState is 0; any other value
            // leaves its visibility unchanged.
            if (result && pendingState
                == 0
            ) {
                bannerContainer.visibility = ViewGroup.VISIBLE
            }
        }

        adManager.getInstance().setListener(object : BannerAd.Listener() {
            override fun onLoaded() {
                try {
                    // A load callback can arrive after the fragment is detached, so it returns
                    // before touching bannerContainer.
                    if (!isAdded) {
                        return
                    }
                    if (BaseActivity.adHiddenByListener) {
                        return
                    }
                    if (pendingState
                        == 0
                    ) {
                        bannerContainer.visibility = ViewGroup.VISIBLE
                    }
                    AdProvider.getInstance().show(
                        activity,
                        bannerContainer, R.drawable.custom_adpv, StringDecoder.decode("Jnhl", "FIC48B7H")
                    )
                } catch (e: Exception) {
                    // Any exception from the late show is printed and swallowed inside the
                    // callback.
                    e.printStackTrace()
                }
            }
        })
    }

    fun hideBanner() {
        if (!isAdded) {
            return
        }
        bannerContainer.visibility = ViewGroup.GONE
    }

    fun showBanner() {
        if (!isAdded) {
            return
        }
        // When ads were removed, the container keeps its current visibility.
        if (BillingHelper.hasRemoveAds(context)) {
            return
        }
        bannerContainer.visibility = ViewGroup.VISIBLE
    }

}
