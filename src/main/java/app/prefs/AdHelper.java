/*
 * Every add method appends one AdListFactory list to the loader it is given and returns that same
 * loader, so calls can be chained; each passes a different AppSettings value (device id, region,
 * language or email) to the factory. The debug arrays come in groups of keys, names and flags that
 * match by index. Apart from the loaders, the class only forwards: the banner card, the two
 * intervals and the remove-ads check come from other helpers.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.ads.AdListFactory;
import app.ads.FilterResult;
import app.ads2.AdIntervalConfig;
import app.ads6.AdInfo;
import app.paymonth.BillingHelper;
import com.obrobex.admob.AdResourceIds;
import loader.AdLoader;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings;

/**
 * Fills the ad loaders of the app's ad places from AdListFactory's request lists, and holds the
 * ad timing and the debug screen's network choices. A choice made on the debug screen is stored
 * as an order (JSON array of tokens) in AppSettings and goes first in the matching list.
 */
public class AdHelper {

    // Debug screen choices: the order tokens of each ad kind, their names, and which are picked.
    public static final String[] adIdKeys = {"a-b-h", "a-b-m", "a-b-r", "a-n-h", "a-n-m", "a-n-r", "vk", "vk-b", "vk-nbn", "in-b", "in-n", "pg-b", "pg-n"};
    /**
     * Same length and order as adIdKeys; the name at index i labels the token at index i.
     */
    public static final String[] adNetworkNames = {"AdMob banner H", "AdMob banner M", "AdMob banner R", "AdMob native banner H", "AdMob native banner M", "AdMob native banner R", "VK native banner", "VK banner", "VK native video", "IN banner", "IN native banner", "PG banner", "PG native banner"};
    /**
     * Sized from the keys, so every choice starts as false until the debug screen sets it.
     */
    public static final boolean[] adNetworkEnabled = new boolean[adIdKeys.length];

    /**
     * The app-open group; its keys, names and flags match by index like the group above.
     */
    public static final String[] adPlacementKeys = {"a-s-h", "a-s-m", "a-s-r", "pg-o"};
    public static final String[] adNetworkLabels = {"AdMob open H", "AdMob open M", "AdMob open R", "PG open"};
    public static final boolean[] adPlacementEnabled = new boolean[adPlacementKeys.length];

    /**
     * The interstitial, video and native groups follow the same key, name and flag pattern, and
     * the same token may appear in several groups.
     */
    public static final String[] interstitialIdKeys = {"a-i-h", "a-i-m", "a-i-r", "vk", "in-i", "pg-i"};
    public static final String[] interstitialNetworkNames = {"AdMob interstitial H", "AdMob interstitial M", "AdMob interstitial R", "VK interstitial", "IN interstitial", "PG interstitial"};
    public static final boolean[] interstitialEnabled = new boolean[interstitialIdKeys.length];

    public static final String[] videoIdKeys = {"a-v-h", "a-v-m", "a-v-r", "vk", "in-v", "pg-v"};
    public static final String[] videoNetworkNames = {"AdMob video H", "AdMob video M", "AdMob video R", "VK video", "IN video", "PG video"};
    public static final boolean[] videoEnabled = new boolean[videoIdKeys.length];

    public static final String[] nativeIdKeys = {"a-n-h", "a-n-m", "a-n-r", "vk", "in-n", "pg-n"};
    public static final String[] nativeNetworkNames = {"AdMob native H", "AdMob native M", "AdMob native R", "VK native", "IN native", "PG native"};
    public static final boolean[] nativeEnabled = new boolean[nativeIdKeys.length];

    /** The rewarded video waterfall. */
    public static AdLoader addNativeAds(Context context, AdLoader adLoader) {
        adLoader.addAll(AdListFactory.loadVideoAds(context, AppSettings.INSTANCE.getDeviceId()));
        return adLoader;
    }

    /** The interstitial waterfall. */
    public static AdLoader addAdaptiveAds(Context context, AdLoader adLoader) {
        adLoader.addAll(AdListFactory.loadInterstitialAds(context, AppSettings.INSTANCE.getRegion()));
        return adLoader;
    }

    /** The app-open waterfall, shown when the app comes back to the foreground. */
    public static AdLoader addVideoAds(Context context, AdLoader adLoader) {
        adLoader.addAll(AdListFactory.loadSplashAds(context, AppSettings.INSTANCE.getLanguage()));
        return adLoader;
    }

    /** The full-screen native waterfall that NativeOpenActivity shows. */
    public static AdLoader addNativeOpenAds(Context context, AdLoader adLoader) {
        // AdResourceIds.adLayoutId2 is the layout handed to the factory here, while
        // loadFullScreenAd uses adLayoutId1.
        adLoader.addAll(AdListFactory.buildNativeAdsByRegion(context, AdResourceIds.adLayoutId2,
                AppSettings.INSTANCE.getEmail(), -1, -1));
        return adLoader;
    }

    /** The small banner card of the screens, with the filter config it was chosen with. */
    public static FilterResult loadFullScreenAd(Context context) {
        // Unlike the add methods, this fills no loader and returns the factory's result directly.
        return AdListFactory.getBannerConfig(context, AdResourceIds.adLayoutId1, AppSettings.INSTANCE.getCountry());
    }

    /** Ties a shown ad view to the ad it shows, so later clicks and reports name the right ad. */
    public static void bindAdIcon(Context context, View adView, AdInfo adInfo) {
        if (adView != null) {
            // A null view is skipped; setTag replaces any tag the view already held.
            adView.setTag(adInfo);
        }
    }

    /** How long a loaded full-screen ad stays good to show. */
    public static long getFullAdExpireTime(Context context) {
        return AdIntervalConfig.getFirstIntervalMillis(context);
    }

    /** How long a full-screen ad request may run before it is dropped and made again. */
    public static long getAdRequestInterval(Context context) {
        return AdIntervalConfig.getSecondIntervalMillis(context);
    }

    /** The app-open ad may show over this screen: it is alive and the user has ads. */
    public static boolean isAdAllowed(Activity activity) {
        // The isFinishing and isDestroyed checks keep ads off screens that are closing; the
        // remove-ads purchase check runs last and only for live screens.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && !BillingHelper.hasRemoveAds(activity);
    }
}
