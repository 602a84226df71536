/*
 * Loads a rewarded video ad by working through an ordered list of requests, trying each request's
 * adapter until one loads, and passes the adapter's events on to the RewardAdCallback taken from
 * that list. loadAdsWithTag stores the activity and listener and resets the index. loadAd then
 * creates the adapter named by the current request, and adCallback.onAdFailed moves on to the next
 * request. reportError clears the listener and activity, so later events are dropped until
 * loadAdsWithTag runs again. show and isReady only ask the current adapter.
 */
package ad.video;

import util.AudioController;
import reporting.ErrorReporter;
import adapter.AbstractAdAdapter;
import app.ads6.AdError2;
import app.ads6.AdRequest2;
import app.ads6.AdInfo;
import app.adcallback.RewardAdCallback;
import loader.AdLoader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public class VideoAdLoader extends BaseAdLoader {

    private AbstractAdAdapter adProvider;
    private Activity activity;
    private RewardAdCallback listener;

    @Override
    protected AdRequest2 nextRequest() {
        AdRequest2 adRequest = null;
        if (requestList != null && requestList.size() > 0) {
            if (requestIndex < requestList.size()) {
                adRequest = requestList.get(requestIndex);
                requestIndex += 1;
            }
        }

        return adRequest;
    }

    /**
     * A null request or disabled loading ends the chain with the "no ads return" error. A bad
     * config is reported and then also thrown.
     */
    private void loadAd(AdRequest2 adRequest) {
        if (activity == null) {
            reportError(new AdError2("Context/Activity == null"));
        } else {
            Context context = activity.getApplicationContext();
            if (adRequest != null && !isLoadDisabled(context)) {
                if (!checkConfig(context)) {
                    reportError(new AdError2("ad config error, please check."));
                    throw new RuntimeException("Ad config error, please check package name.");
                }
                if (adRequest.getAdClass() != null) {
                    try {
                        // Only one adapter is held at a time, so the previous one is destroyed
                        // before it is replaced.
                        if (adProvider != null) {
                            adProvider.destroy(activity);
                        }
                        // The adapter class is created reflectively from the request's configuration
                        adProvider = (AbstractAdAdapter) (Class.forName(adRequest.getAdClass()).newInstance());
                        adProvider.load(activity, adRequest, adCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        reportError(new AdError2("ad type or ad request config set error, please check."));
                    }
                } else {
                    // A request without an adapter class is skipped by recursing onto the next
                    // request.
                    loadAd(nextRequest());
                }
            } else {
                reportError(new AdError2("load all request, but no ads return"));
            }
        }
    }

    public void destroy(Activity activity) {
        if (adProvider != null) {
            adProvider.destroy(activity);
        }
        // Clearing the listener and activity makes any callbacks still arriving from the adapter
        // do nothing.
        listener = null;
        this.activity = null;
    }

    public boolean isReady() {
        if (adProvider != null) {
            return adProvider.isLoaded();
        }
        return false;
    }

    public void reportError(AdError2 adError2) {
        if (listener != null) {
            listener.setListener(adError2);
        }
        // The listener is cleared even when it was already null, so each load cycle reports at
        // most one error.
        this.listener = null;
        this.activity = null;
    }

    public void loadAds(Activity activity, AdLoader requestList, boolean cacheEnabled) {
        loadAdsWithTag(activity, requestList, cacheEnabled, "");
    }

    public void loadAdsWithTag(Activity activity, AdLoader requestList, boolean cacheEnabled, String tag) {

        // The activity is stored before the argument checks, so it stays set if one of them
        // throws.
        this.activity = activity;
        Context context = activity.getApplicationContext();
        this.cacheEnabled = cacheEnabled;
        this.tag = tag;

        if (requestList == null) throw new IllegalArgumentException("VideoAD:ADRequestList == null, please check.");
        if (requestList.getADListener() == null) throw new IllegalArgumentException("VideoAD:requestList.getADListener() == null, please check.");
        if (!(requestList.getADListener() instanceof RewardAdCallback)) throw new IllegalArgumentException("VideoAD:requestList.getADListener() type error, please check.");

        // The index is reset so a reused loader starts again from the first request.
        requestIndex = 0;
        listener = (RewardAdCallback) requestList.getADListener();
        this.requestList = requestList;

        // When RAM is low, the error is reported without trying any request.
        if (AudioController.getInstance().isRamLow(context)) {
            reportError(new AdError2("Free RAM Low, can't load ads."));
        } else {
            loadAd(nextRequest());
        }
    }

    public boolean show(Activity activity) {
        if (adProvider != null && adProvider.isLoaded()) {
            return adProvider.show(activity);
        } else {
            return false;
        }
    }

    private AbstractAdAdapter.AdCallbackListener adCallback = new AbstractAdAdapter.AdCallbackListener() {

        @Override
        public void onAdLoaded(Context context, View adView, @NonNull AdInfo adInfo) {
            if (listener != null) {
                adInfo.setAdOrder(getOrder());
                listener.loadReward(context, adInfo);
            }
        }

        @Override
        public void onAdClicked(Context context) {
        }

        @Override
        public void onAdFailed(Context context, AdError2 adError) {
            // The error is only logged; the fallback to the next request happens even when adError
            // is null.
            if (adError != null) {
                ErrorReporter.getInstance().log(context, adError.toString());
            }
            // Fall back to the next request in the list
            loadAd(nextRequest());
        }

        @Override
        public void onAdShown(Context context, @NonNull AdInfo adInfo) {
            if (listener != null) {
                adInfo.setAdOrder(getOrder());
                listener.initAd(context, adInfo);
            }
            // The listener hears about the shown ad before release runs.
            release(context);
        }

        @Override
        public void onAdClosed(Context context) {
            if (listener != null) {
                listener.preloadReward(context);
            }
        }

        @Override
        public void onAdPreload(Context context) {
            if (listener != null) {
                listener.preloadReward(context);
            }
        }

        @Override
        public boolean isSkippable() {
            // Rewarded videos here are always reported as not skippable.
            return false;
        }

        @Override
        public void onRewarded(Context context) {
            if (listener != null) {
                listener.onRewardEarned(context);
            }
        }
    };

    @Override
    protected AbstractAdAdapter.AdCallbackListener getAdapterListener() {
        return adCallback;
    }
}
