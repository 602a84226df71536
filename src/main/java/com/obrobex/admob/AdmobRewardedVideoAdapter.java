/*
 * Loads and shows a single AdMob rewarded ad for the shared adapter framework and reports each
 * stage to an AdCallbackListener. load checks its arguments, reads ad_for_child, common_config and
 * skip_init from the request extras, decides whether a preloaded ad can be polled, and then starts
 * SDK init through AdmobHelper. The init result is posted to the UI thread, where loadPolledAd or
 * loadAd runs, and both end in handleLoadedAd, which attaches the callbacks and reports the load.
 * show plays the ad and forwards rewards; dismissal or a show failure calls destroy, which clears
 * rewardedAd so that isLoaded turns false.
 */
package com.obrobex.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import adapter.AbstractAdAdapter;
import adapter.AbstractAdAdapter.AdCallbackListener;
import ads.admanager.AdManagerSettings;
import ads.sdk.AdsInitializer;
import reporting.ErrorReporter;
import session.AdSessionManager;
import app.ads6.AdConfig;
import app.ads6.AdError2;
import app.ads6.AdInfo;
import app.ads6.AdRequest2;

public class AdmobRewardedVideoAdapter extends AbstractAdAdapter {

    /**
     * Read from the ad_for_child extra in load; when a request has no extras it keeps its previous
     * value, which starts as false.
     */
    boolean forChild;
    String adUnitId;
    /**
     * Recomputed on every load attempt. When true, show and the full-screen callbacks skip the
     * AdSessionManager start and end calls, so those calls stay paired.
     */
    boolean nonPersonalized = false;

    /**
     * Set in load from checkAdUnitId; once init succeeds, true selects loadPolledAd instead of a
     * network load.
     */
    boolean pollAdEnabled = false;
    boolean skipInit;
    /**
     * Passed to paid-event logging; it is an empty string when the request lacks the extra.
     */
    String commonConfig;

    /**
     * Non-null only between a successful load and destroy; isLoaded and show both depend on it.
     */
    RewardedAd rewardedAd;
    
    /**
     * Built once per adapter and then reused, so it keeps the Activity from the first call that
     * created it.
     */
    FullScreenContentCallback fullScreenContentCallback;
    /**
     * Replaced on each load before any async work, so callbacks that arrive later report to the
     * newest listener.
     */
    AdCallbackListener listener;
    /**
     * Kept so the init runnable on the UI thread can read the config after load has returned.
     */
    AdConfig adParams;

    private FullScreenContentCallback getFullScreenCallback(Activity activity) {
        if (fullScreenContentCallback != null) {
            return fullScreenContentCallback;
        }
        // The callbacks log and notify with the application context; the activity is captured only
        // to pass to destroy.
        Context context = activity.getApplicationContext();
        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                ErrorReporter.getInstance().log(context, "AdmobVideo:onAdDismissedFullScreenContent");
                // Session end is reported only for personalized loads, because show skips the
                // matching start in non-personalized mode.
                if (!nonPersonalized) {
                    AdSessionManager.getInstance().onAdShowEnd(context);
                }
                if (listener != null) {
                    listener.onAdClosed(context);
                }
                // Destroying after dismissal clears rewardedAd, so isLoaded returns false and a
                // new load is needed before the next show.
                AdmobRewardedVideoAdapter.this.destroy(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (!nonPersonalized) {
                    AdSessionManager.getInstance().onAdShowEnd(context);
                }
                ErrorReporter.getInstance().log(context, "AdmobVideo:onAdFailedToShowFullScreenContent:" + adError.getCode() + " -> " + adError.getMessage());
                // A show failure reaches the listener as a close, not as a failure, and the ad is
                // then destroyed just as after a dismissal.
                if (listener != null) {
                    listener.onAdClosed(context);
                }
                AdmobRewardedVideoAdapter.this.destroy(activity);
            }

            @Override
            public void onAdImpression() {
                ErrorReporter.getInstance().log(context, "AdmobVideo:onAdImpression");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                ErrorReporter.getInstance().log(context, "AdmobVideo:onAdShowedFullScreenContent");
                if (listener != null) {
                    listener.onAdShown(context, getReportInfo());
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked(context);
                }
                ErrorReporter.getInstance().log(context, "AdmobVideo:onAdClicked");
            }
        };
        return fullScreenContentCallback;
    }

    final void loadAd(Activity activity, AdConfig params){
        Context context = activity.getApplicationContext();
        try {
            String id = params.getId();
            if (AdsInitializer.testMode) {
                Log.e("ad_log", "AdmobVideo:id " + id);
            }
            // Stored before the request so that getDescription, report info and paid-event logs
            // all use this id.
            adUnitId = id;

            AdRequest.Builder builder = new AdRequest.Builder();


            // Test devices are always treated as non-personalized, and the flag is handed to
            // AdmobHelper before the request is made.
            if(AdsInitializer.isTestDevice(context) || AdSessionManager.isNonPersonalized(context)){
                nonPersonalized = true;
            }else {
                nonPersonalized = false;
            }
            AdmobHelper.setNonPersonalized(context, nonPersonalized);

            builder.build();
            // Loading is asynchronous, so this method returns before either callback runs; the
            // failure callback only notifies the listener and leaves rewardedAd unchanged.
            RewardedAd.load(context, id, builder.build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    int version = Build.VERSION.SDK_INT;
                    // Immersive mode is switched on only at API level VANILLA_ICE_CREAM or higher;
                    // older devices keep the default.
                    if (version >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        rewardedAd.setImmersiveMode(true);
                    }
                    // The field must be set before handleLoadedAd, which reads it to attach the
                    // callbacks.
                    AdmobRewardedVideoAdapter.this.rewardedAd = rewardedAd;
                    handleLoadedAd(activity);
                }
            
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    if (listener != null) {
                        listener.onAdFailed(context, new AdError2("AdmobVideo:onAdFailedToLoad:" + loadAdError.getCode() + " -> " + loadAdError.getMessage()));
                    }
                }
            });
        } catch (Throwable e) {
            // Any throwable during setup, including one from params.getId, becomes an onAdFailed
            // report plus a logged exception instead of propagating to the caller.
            if (listener != null) {
                listener.onAdFailed(context, new AdError2("AdmobVideo:load exception, please check log"));
            }
            ErrorReporter.getInstance().logException(context, e);
        }
    }

    private void handleLoadedAd(Activity activity) {
        Context context = activity.getApplicationContext();
        // Shared by the network and polled paths. The full-screen callback is attached even when
        // there is no listener, so dismissal still ends the session and destroys the ad.
        rewardedAd.setFullScreenContentCallback(getFullScreenCallback(activity));
        ErrorReporter.getInstance().log(context, "AdmobVideo:onAdLoaded");
        // The paid-event listener is attached only when a listener exists; without one, revenue
        // events from this ad are not logged.
        if (listener != null) {
            listener.onAdLoaded(context, null, getReportInfo());
            if (rewardedAd != null) {
                rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        // The mediation adapter class name falls back to "" when the ad has no
                        // response info.
                        AdmobHelper.logPaidEvent(context,
                                adValue,
                                adUnitId,
                                rewardedAd.getResponseInfo() != null ? rewardedAd.getResponseInfo().getMediationAdapterClassName() : "",
                                "AdmobVideo",
                                commonConfig);
                    }
                });
            }
        }
    }

    final void loadPolledAd(Activity activity, AdConfig params) {
        Context context = activity.getApplicationContext();
        try {
            String id = params.getId();
            if (AdsInitializer.testMode) {
                Log.e("ad_log", "AdmobVideo:id " + id);
            }
            adUnitId = id;

            AdRequest.Builder builder = new AdRequest.Builder();


            if(AdsInitializer.isTestDevice(context) || AdSessionManager.isNonPersonalized(context)){
                nonPersonalized = true;
            }else {
                nonPersonalized = false;
            }
            AdmobHelper.setNonPersonalized(context, nonPersonalized);

            // A non-null preloaded ad is used at once; null is reported as a load failure, and no
            // network load is tried instead.
            RewardedAd ad = RewardedAd.pollAd(activity, adUnitId);

            if (ad != null) {
                rewardedAd = ad;
                handleLoadedAd(activity);
            } else {
                if (listener != null) {
                    listener.onAdFailed(context, new AdError2("AdmobVideo:onAdFailedToLoad no preload ad"));
                }
                ErrorReporter.getInstance().log(context, "AdmobVideo:onAdFailedToLoad");
            }
        } catch (Throwable e) {
            if (listener != null) {
                listener.onAdFailed(context, new AdError2("AdmobVideo:load exception, please check log"));
            }
            ErrorReporter.getInstance().logException(context, e);
        }
    }

    @Override
    public void destroy(Activity activity) {
        try {
            if (rewardedAd != null) {
                // The callback is detached before the reference is dropped, so the old ad no
                // longer points at this adapter's callback; a second call with rewardedAd already
                // null only writes the log entry.
                rewardedAd.setFullScreenContentCallback(null);
                rewardedAd = null;
            }
            ErrorReporter.getInstance().log(activity, "AdmobVideo:destroy");
        } catch (Throwable e) {
            ErrorReporter.getInstance().logException(activity, e);
        }
    }

    @Override
    public String getDescription() {
        // adUnitId stays null until loadAd or loadPolledAd has run, so a description built earlier
        // uses null.
        return "AdmobVideo@" + formatAdId(adUnitId);
    }

    @Override
    public void load(Activity activity, AdRequest2 request, AdCallbackListener listener) {
        ErrorReporter.getInstance().log(activity, "AdmobVideo:load");
        // A null listener throws; any other missing argument is reported through the listener, and
        // nothing is stored.
        if (activity == null || request == null || request.getAdConfig() == null || listener == null) {
            if (listener == null) {
                throw new IllegalArgumentException("AdmobVideo:Please check MediationListener is right.");
            }

            listener.onAdFailed(activity, new AdError2("AdmobVideo:Please check params is right."));
            return;
        }

        // Stored before init so the UI-thread runnable and the later callbacks can reach them.
        this.listener = listener;
        this.adParams = request.getAdConfig();

        // Without extras, forChild, commonConfig and skipInit keep the values from any earlier
        // load on this adapter.
        if (adParams.getExtras() != null) {
            forChild = adParams.getExtras().getBoolean("ad_for_child");
            commonConfig = adParams.getExtras().getString("common_config", "");

            skipInit = adParams.getExtras().getBoolean("skip_init");
        }

        if (forChild) {
            AdManagerSettings.applyRequestConfiguration();
        }
        // Decided before init starts so the runnable can choose between the polled and network
        // paths.
        pollAdEnabled = AdsInitializer.checkAdUnitId(activity, adParams.getId());

        InitCallback initCallback = new InitCallbackImpl(this, activity, listener);
        // The lambda returns kotlin.Unit.INSTANCE because AdmobHelper.init takes a Kotlin function
        // returning Unit.
        AdmobHelper.init(activity, skipInit, success -> {
            initCallback.onInitResult(success);
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public synchronized boolean isLoaded() {
        return rewardedAd != null;
    }

    @Override
    public synchronized boolean show(Activity activity) {
        try {
            if (rewardedAd != null) {
                // Session start is recorded only for personalized loads, matching the end calls in
                // the full-screen callback.
                if (!nonPersonalized) {
                    AdSessionManager.getInstance().onAdShowStart(activity);
                }
                final Context context = activity.getApplicationContext();
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        ErrorReporter.getInstance().log(context, "AdmobVideo:onRewarded");
                        if (listener != null) {
                            listener.onRewarded(context);
                        }
                    }
                });
                // True means the show was requested; whether it displayed is reported later
                // through the full-screen callback.
                return true;
            }
        } catch (Exception e) {
            // Exceptions are only printed; the listener is not told, and show returns false.
            e.printStackTrace();
        }
        return false;
    }

    public AdInfo getReportInfo(){
        // The two tags are fixed; the id comes from the most recent load.
        return new AdInfo("A", "RV",
                adUnitId, null);
    }

    /**
     * Holds the adapter, activity and listener from one load call, so the init result is applied
     * on that call's activity.
     */
    static class InitCallbackImpl implements InitCallback {
        final Activity activity;
        final AdCallbackListener listener;
        final AdmobRewardedVideoAdapter adapter;

        InitCallbackImpl(AdmobRewardedVideoAdapter adapter, Activity activity, AdCallbackListener listener) {
            this.adapter = adapter;
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onInitResult(boolean success) {
            // The load is posted to the activity's UI thread, so loadAd and loadPolledAd run there
            // whatever thread delivers the init result.
            activity.runOnUiThread(new InitResultRunnable(this, success));
        }

        static class InitResultRunnable implements Runnable {
            final InitCallbackImpl owner;
            final boolean success;

            InitResultRunnable(InitCallbackImpl owner, boolean success) {
                this.owner = owner;
                this.success = success;
            }

            @Override
            public void run() {
                if (success) {
                    // pollAdEnabled and adParams are read from the adapter when this runs, so a
                    // second load started before then changes what gets loaded.
                    if (owner.adapter.pollAdEnabled) {
                        owner.adapter.loadPolledAd(owner.activity, owner.adapter.adParams);
                    } else {
                        owner.adapter.loadAd(owner.activity, owner.adapter.adParams);
                    }
                } else {
                    // A failed init is reported as a load failure, and nothing is retried.
                    if (owner.listener != null) {
                        owner.listener.onAdFailed(owner.activity, new AdError2("AdmobVideo:Admob has not been inited or is initing"));
                    }
                }
            }
        }
    }

}
