package ad.order

import ad.model.AdPositionConfig
import ad.model.BannerAdConfig
import ad.model.LayoutAdConfig
import ad.model.RewardAdConfig
import ad.model.SplashAdConfig
import ad.params.AdParams
import ads.admanager.AdManagerSettings
import android.text.TextUtils
import app.ads6.AdConfig
import app.ads6.AdRequest2
import app.openid.OpenIdProvider

object AdRequestBuilder {

    @JvmStatic
    fun addPlainAdRequest(requestList: ArrayList<AdRequest2>, ad: BannerAdConfig?, code: String?, ap: AdParams?) {
        if (ad != null && !TextUtils.isEmpty(ad.getAdUnitId())) {
            val item = AdConfig(ad.getAdUnitId())
            if (ap != null) {
                if (ap.interstitial != null) {
                }
                if (ap.reward != null) {
                }
                if (ap.slot != null && ap.slot != "") {
                    item.getExtras().putString("common_config", ap.slot)
                }
                if (ap.spacing > 0) {
                    item.getExtras().putInt("max_height", ap.spacing)
                }
            }
            val req = AdRequest2(AdManagerSettings.bannerName, code, item)
            requestList.add(req)
        }
    }

    @JvmStatic
    fun addPositionedAdRequest(
        requestList: ArrayList<AdRequest2>,
        ad: SplashAdConfig?,
        code: String?,
        position: AdPositionConfig?,
        ap: AdParams?
    ) {
        if (ad != null && !TextUtils.isEmpty(ad.getAdUnitId())) {
            val item = AdConfig(ad.getAdUnitId())
            if (ap != null) {
                if (ap.interstitial != null) {
                }
                if (ap.reward != null) {
                }
                if (ap.slot != null && ap.slot != "") {
                    item.getExtras().putString("common_config", ap.slot)
                }
            }
            if (position != null) {
                item.getExtras().putString("ad_position_key", position.getText())
            }
            val req = AdRequest2(AdManagerSettings.splashName, code, item)
            requestList.add(req)
        }
    }

    @JvmStatic
    fun addLayoutAdRequest(requestList: ArrayList<AdRequest2>, ad: LayoutAdConfig?, code: String?, ap: AdParams?) {
        if (ad != null && !TextUtils.isEmpty(ad.getAdUnitId())) {
            val item = AdConfig(ad.getAdUnitId())
            if (ap != null) {
                if (ap.reward != null) {
                }
                if (ap.layoutId != 0) {
                    item.getExtras().putInt("layout_id", ap.layoutId)
                }
                if (ap.cover != null && ap.cover!!.value > 0) {
                    item.getExtras().putFloat("cover_width", ap.cover!!.value)
                }
                if (ap.interstitial != null) {
                }
                if (ap.slot != null && ap.slot != "") {
                    item.getExtras().putString("common_config", ap.slot)
                }
                item.getExtras().putBoolean("ban_video", ap.enabled)
                item.getExtras().putInt("ad_choices_position", mapAdChoicesPosition(ap.version))
            }
            val req = AdRequest2(AdManagerSettings.nativeName, code, item)
            requestList.add(req)
        }
    }

    @JvmStatic
    fun addRootLayoutAdRequest(requestList: ArrayList<AdRequest2>, ad: LayoutAdConfig?, code: String?, ap: AdParams?) {
        if (ad != null && !TextUtils.isEmpty(ad.getAdUnitId())) {
            val item = AdConfig(ad.getAdUnitId())
            if (ap != null) {
                if (ap.layoutId != 0) {
                    item.getExtras().putInt("layout_id", ap.layoutId)
                }
                if (ap.rootLayoutId != 0) {
                    item.getExtras().putInt("root_layout_id", ap.rootLayoutId)
                }
                if (ap.interstitial != null) {
                }
                if (ap.reward != null) {
                }
                if (ap.slot != null && ap.slot != "") {
                    item.getExtras().putString("common_config", ap.slot)
                }
                item.getExtras().putInt("ad_choices_position", mapAdChoicesPosition(ap.version))
            }
            val req = AdRequest2(AdManagerSettings.interstitialName, code, item)
            requestList.add(req)
        }
    }

    @JvmStatic
    fun addAppOpenAdRequest(requestList: ArrayList<AdRequest2>, ad: OpenIdProvider?, code: String?, ap: AdParams?) {
        if (ad != null && !TextUtils.isEmpty(ad.getAdUnitId())) {
            val item = AdConfig(ad.getAdUnitId())
            if (ap != null) {
                if (ap.interstitial != null) {
                }
                if (ap.reward != null) {
                }
                if (ap.slot != null && ap.slot != "") {
                    item.getExtras().putString("common_config", ap.slot)
                }
            }
            val req = AdRequest2(AdManagerSettings.appOpenName, code, item)
            requestList.add(req)
        }
    }

    @JvmStatic
    fun addOtherAdRequest(requestList: ArrayList<AdRequest2>, ad: RewardAdConfig?, code: String?, ap: AdParams?) {
        if (ad != null && !TextUtils.isEmpty(ad.getAdUnitId())) {
            val item = AdConfig(ad.getAdUnitId())
            if (ap != null) {
                if (ap.interstitial != null) {
                }
                if (ap.reward != null) {
                }
                if (ap.slot != null && ap.slot != "") {
                    item.getExtras().putString("common_config", ap.slot)
                }
            }
            val req = AdRequest2(AdManagerSettings.rewardedName, code, item)
            requestList.add(req)
        }
    }

    // 0, 2 and 3 pass through; every other value maps to 1
    private fun mapAdChoicesPosition(position: Int): Int {
        val adChoicesPosition: Int
        adChoicesPosition = if (position == 0) {
            0
        } else if (position == 2) {
            2
        } else if (position == 3) {
            3
        } else {
            1
        }
        return adChoicesPosition
    }
}
