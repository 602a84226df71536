/*
 * Keeps one interstitial ad per process and moves it through request, readiness check and display.
 * show() starts a new request unless an ad is already usable, and wires a callback that stamps the
 * load time, passes shown, close and failure events to the AdCallback2 listener, and releases the
 * ad afterwards. load() displays the ready ad only after the purchase, readiness, already-shown,
 * debug-preference and minimum-gap checks pass, and reports the outcome through AdCallback. Only
 * show() creates interstitialAd, so load() returns false until a show() request has completed.
 * Timing fields decide when a loaded ad expires, when a pending request counts as stalled, and
 * when another display is allowed.
 */
package app.ads2;

import ad.video.VideoAd;
import app.ads4.WorkoutNotifier;
import app.ads6.AdError2;
import app.ads6.AdInfo;
import app.adcallback.InterstitialCallback;
import app.paymonth.BillingHelper;
import app.prefs.AdHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import app.strings.StringDecoder;
import adapter.BaseAdapter2;
import loader.AdLoader;
import app.check.AppFlags;
import adlisteners.AdCallback;
import adlisteners.AdCallback2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.RemoteConfigHelper;

public class InterstitialAdManager {
    /**
     * Lazily created by getInstance(); every caller shares this one object and its state.
     */
    private static InterstitialAdManager instance;
    public static final String TAG = StringDecoder.decode("", "");
    private VideoAd interstitialAd;
    public Boolean premiumFlag = false ;
    /**
     * Set to true after a successful display in load(). The next show(), load() or isAdAvailable()
     * call then releases the ad, so each loaded ad is displayed at most once.
     */
    private boolean showing ;
    /**
     * Wall-clock milliseconds when the pending request started. Zero means no request is pending;
     * both the load and the failure callbacks reset it to zero.
     */
    private long requestTime;
    private AdCallback2 listener;
    /**
     * Stamped by the load callback and set to zero on display. isReady() measures ad expiry from
     * this value.
     */
    private long lastShownTime;

    /**
     * If destroy throws, the exception is printed and the remaining resets are skipped.
     * requestTime is never reset here.
     */
    private void release(Activity context){
        try {
            if (interstitialAd != null) {
                LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                interstitialAd.destroy(context);
                interstitialAd = null;
            }
            premiumFlag = false;
            showing = false;
            lastShownTime = 0;
            listener = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Returns false for a null activity or a user who bought ad removal. Otherwise it drops an ad
     * that was already displayed, and drops everything once the pending request is older than
     * AdIntervalConfig.getSecondIntervalMillis.
     */
    private boolean isAdAvailable(Activity context) {
        if (context != null && !BillingHelper.hasRemoveAds(context)) {
            if (showing) {
                clearAll(context);
                showing = false;
            }

            if (requestTime != 0 && System.currentTimeMillis() - requestTime > AdIntervalConfig.getSecondIntervalMillis(context)){
                clearAll(context);
            }
            return interstitialAd != null;
        }
        return false;
    }


    public void clearAll(Activity context) {
        release(context);
        listener = null;
    }

    /**
     * For example, with an expire time of 3,600,000 ms and a load at t=1,000,000, a call at
     * t=4,700,000 gives a delay of 3,700,000. That is over the limit, so the ad is released and
     * false is returned.
     */
    public boolean isReady(Activity context) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            long delay = System.currentTimeMillis() - lastShownTime;
            if (delay > AdHelper.getFullAdExpireTime(context)) {
                release(context);
                LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * isReady() runs first, so a fresh loaded ad returns true without going through the cleanup in
     * isAdAvailable().
     */
    public boolean hasAd(Activity context) {
        return isReady(context) || isAdAvailable(context);
    }

    public void show(final Activity activity) {
        if (activity == null){
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            return;
        }
        if (BillingHelper.hasRemoveAds(activity)) {
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            return;
        }

        // When InterstitialManager reports an available ad, the listener gets onAdShown and no
        // request is made. onAdShown therefore also means "an ad is already there".
        if (InterstitialManager.getInstance().isAdAvailable(activity)) {
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            if (listener != null) {
                listener.onAdShown();
            }
            return;
        }

        if (isReady(activity)) {
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            if (listener != null) {
                listener.onAdShown();
            }
            return;
        }

        // An ad that has already been displayed cannot be reused, so it is released before a new
        // request.
        if (showing) {
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            release(activity);
            showing = false;
        }
        // A request pending longer than AdHelper.getAdRequestInterval counts as stalled and its ad
        // is released. A new VideoAd is created below in either case.
        if (requestTime != 0 && System.currentTimeMillis() - requestTime > AdHelper.getAdRequestInterval(activity)){
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            release(activity);
        }
        AdLoader adLoader = new AdLoader(new InterstitialCallback() {

            // Passes close to the listener, then releases the ad so the next show() starts clean.
            @Override
            public void preloadAd(Context context) {
                LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                if (listener != null) {
                    listener.onAdClose();
                }
                release(activity);
            }

            @Override
            public void loadAd(Context context,@NonNull AdInfo adInfo) {
                LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                requestTime = 0;
                lastShownTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onAdShown();
                }
                premiumFlag = adInfo.getAdSource().equals(StringDecoder.decode("", ""));

            }

            @Override
            public void initAd(Context context,@NonNull AdInfo adInfo) {
                WorkoutNotifier.sendReminderBroadcast(context);
            }

            // Failure path: clears requestTime so no stall is detected, tells the listener
            // onAdFailed, and releases the ad.
            @Override
            public void setListener(AdError2 error) {
                LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", "")+error);
                requestTime = 0;
                if (listener != null) {
                    listener.onAdFailed();
                }
                release(activity);
            }
        });
        // Reset before the request so the flag reflects only the ad being loaded now.
        premiumFlag = false;
        LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
        // Stamped before load() so the stall check in the next show() measures from this moment.
        requestTime = System.currentTimeMillis();
        interstitialAd = new VideoAd();
        interstitialAd.load(activity, AdHelper.addAdaptiveAds(activity,adLoader), AppFlags.adsEnabled);
    }

    /**
     * A later call replaces this listener; release() and clearAll() set it to null.
     */
    public void setListener(AdCallback2 listener) {
        this.listener = listener;
    }

    /**
     * Displays the ready ad. event names the placement for analytics and for the debug preference
     * lookup. Every early exit reports false to callback.
     */
    public void load(final Activity activity, final String event, final AdCallback callback) {
        if (activity == null){
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        if (BillingHelper.hasRemoveAds(activity)) {
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        if (!isReady(activity)) {
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // The ad was already displayed, so false is reported and the ad is released so the next
        // show() loads a fresh one.
        if (showing) {
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            if (callback != null) {
                callback.onResult(false);
            }
            release(activity);
            return;
        }

        // Only in debug mode, a per-event boolean preference (default true) can switch the
        // placement off.
        if (AppFlags.debugMode) {
            if (!AppPrefs.getBooleanPref(activity, event, true)) {
                if (callback != null) {
                    callback.onResult(false);
                }
                LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", "")+AdManager.describeEvent(event)+StringDecoder.decode("", ""));
                return;
            }
        }

        // Skip if the previous full-screen ad was shown too recently
        long delay = System.currentTimeMillis() - RemoteConfigHelper.fetchTimeout;
        // fetchTimeout is a shared static that the display callback below stamps. For example, if
        // it was stamped at t=100,000 with a required gap of 30,000 ms, a call at t=120,000 gives
        // a delay of 20,000, so the display is refused.
        if (delay < RemoteConfigHelper.getFetchTimeout(activity)) {
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        interstitialAd.show(activity, new BaseAdapter2.LoadCallback() {

            @Override
            public void onResult(boolean result) {
                AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), event + StringDecoder.decode("", "") + result);
                if (result) {
                    LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                    showing = true;
                    lastShownTime = 0;
                    RemoteConfigHelper.fetchTimeout = System.currentTimeMillis();
                } else {
                    LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }

        });
    }
}
