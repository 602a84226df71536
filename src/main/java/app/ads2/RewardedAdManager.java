/*
 * Keeps one rewarded ad per process, with the same request, expiry and display cycle as the
 * interstitial manager. show() requests an ad unless one is ready and reports readiness through
 * RewardedAdCallback.onLoadResult. load() displays the ad through a synchronous show() that
 * returns a boolean. rewardEarned is cleared when an ad loads and set by the reward callback, so
 * isRewardEarned() tells callers whether the last ad paid out, even after the ad has been
 * released.
 */
package app.ads2;

import ad.video.VideoAdLoader;
import app.ads4.WorkoutNotifier;
import app.ads6.AdError2;
import app.ads6.AdInfo;
import app.adcallback.RewardAdCallback;
import app.paymonth.BillingHelper;
import app.prefs.AdHelper;
import app.strings.StringDecoder;
import loader.AdLoader;
import app.check.AppFlags;
import adlisteners.AdCallback;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;

public class RewardedAdManager {
    private static RewardedAdManager instance;
    public static final String TAG = StringDecoder.decode("", "");
    private VideoAdLoader rewardedAd;
    /**
     * Set to true after a successful display in load(). The next show() or load() releases the ad,
     * so each loaded ad is displayed at most once.
     */
    private boolean showing;
    private boolean rewardEarned;
    public boolean premiumFlag  = false;
    /**
     * Start time of the pending request, or zero when no request is pending.
     */
    private long requestTime;
    private RewardedAdCallback listener;
    /**
     * Stamped when an ad loads and zeroed on display. isReady() measures expiry from it.
     */
    private long lastShownTime;

    /**
     * Unlike clearAll(), this keeps the listener. rewardEarned and requestTime are never touched
     * here.
     */
    private void release(Activity context) {
        try {
            if (rewardedAd != null) {
                LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                rewardedAd.release(context);
                rewardedAd = null;
            }
            showing = false;
            lastShownTime = 0;
            premiumFlag = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    public void clearAll(Activity context) {
        release(context);
        listener = null;
    }

    /**
     * Same expiry rule as the interstitial manager: a loaded ad older than
     * AdHelper.getFullAdExpireTime is released and reported as not ready.
     */
    public boolean isReady(Activity context) {
        if (rewardedAd != null && rewardedAd.isReady()) {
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

    public boolean isRewardEarned() {
        return rewardEarned;
    }

    /**
     * Users who bought ad removal get onLoadResult(true) with no request, so reward flows go ahead
     * without an ad. A null activity gets false.
     */
    public void show(Activity activity) {
        if (activity == null){
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            if (listener != null) {
                listener.onLoadResult(false);
            }
            return;
        }
        if (BillingHelper.hasRemoveAds(activity)) {
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            if (listener != null) {
                listener.onLoadResult(true);
            }
            return;
        }
        // The showing check runs before the readiness check, so an ad that was already displayed
        // is released before isReady() could report it as ready.
        if (showing) {
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            release(activity);
            showing = false;
        }
        if (isReady(activity)) {
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            if (listener != null) {
                listener.onLoadResult(true);
            }
            return;
        }
        // A request pending longer than AdHelper.getAdRequestInterval counts as stalled and its ad
        // is released.
        if (requestTime != 0 && System.currentTimeMillis() - requestTime > AdHelper.getAdRequestInterval(activity)){
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            release(activity);
        }
        AdLoader adLoader = new AdLoader(new RewardAdCallback() {
            // Releases the ad on close but keeps rewardEarned, so the listener can still read
            // isRewardEarned() in onAdClosed.
            @Override
            public void preloadReward(Context context) {
                LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                if (listener != null) {
                    listener.onAdClosed();
                }
                release(activity);
            }

            @Override
            public void loadReward(Context context,@NonNull AdInfo adInfo) {
                LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                requestTime = 0;
                rewardEarned = false;
                lastShownTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onLoadResult(true);
                }
                premiumFlag = adInfo.getAdSource().equals(StringDecoder.decode("", ""));
            }

            @Override
            public void initAd(Context context,@NonNull AdInfo adInfo) {
                WorkoutNotifier.sendReminderBroadcast(context);
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            @Override
            public void onRewardEarned(Context context) {
                LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                rewardEarned = true;
                if (listener != null) {
                    listener.onRewarded();
                }
            }

            @Override
            public void setListener(AdError2 error) {
                LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", "")+error);
                AnalyzeUtils.logEventWithValue(activity,StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (listener != null) {
                    listener.onLoadResult(false);
                }
                requestTime = 0;
                release(activity);
            }
        });
        LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
        requestTime = System.currentTimeMillis();
        // Any previous loader is destroyed before it is replaced by the new one.
        if (rewardedAd != null) {
            rewardedAd.destroy(activity);
        }
        rewardedAd = new VideoAdLoader();
        premiumFlag = false;
        rewardedAd.loadAds(activity, AdHelper.addNativeAds(activity,adLoader), AppFlags.adsEnabled);
    }

    public void setListener(RewardedAdCallback listener) {
        this.listener = listener;
    }

    /**
     * Unlike the interstitial path, there is no purchase, debug-preference or minimum-gap check
     * here. Only readiness and the already-shown state can block the display.
     */
    public void load(Activity activity, final AdCallback callback) {
        if (activity == null){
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
        if (showing) {
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            if (callback != null) {
                callback.onResult(false);
            }
            release(activity);
            return;
        }
        // rewardedAd is non-null here, because isReady() returned true above.
        boolean result = rewardedAd.show(activity);
        if (result) {
            showing = true;
            lastShownTime = 0;
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
        }else{
            LogUtils.log(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }


    /**
     * onLoadResult(true) means an ad is ready or the user bought ad removal. false means a null
     * activity or a failed load.
     */
    public interface RewardedAdCallback {
        void onAdClosed();
        void onRewarded();
        void onLoadResult(boolean result);
    }
}
