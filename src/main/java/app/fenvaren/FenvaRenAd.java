/*
 * Mediation adapter that loads a Facebook Audience Network rewarded video through a bid step and
 * forwards its events to an AdCallbackListener. load validates its input and stops with onAdFailed
 * when the installed-app check, the test-device check or the ad_for_child extra rules it out.
 * Otherwise it stores the placement id and asks BidFetcher for a bid. LoadCallback posts the
 * result to the UI thread, where LoadSuccessTask calls buildAndLoad or LoadErrorTask reports the
 * error. The destroyed flag set by destroy is checked before posting and again in buildAndLoad.
 */
package app.fenvaren;

import session.AdSessionManager;
import ads.sdk.AdsInitializer;
import app.ads6.AdConfig;
import app.ads6.AdError2;
import app.ads6.AdInfo;
import app.ads6.AdRequest2;
import bidding.AdFormat;
import bidding.BidFetcher;
import bidding.BidResponse;
import reporting.ErrorReporter;
import adapter.AbstractAdAdapter;
import adapter.AbstractAdAdapter.AdCallbackListener;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FenvaRenAd extends AbstractAdAdapter {


    AdConfig adData;
    String placementId;
    RewardedVideoAd rewardedVideoAd;
    /**
     * Replaced on every load and set to null by destroy; the posted tasks read this field when
     * they run, not when they were posted.
     */
    AdCallbackListener mediationListener;

    /**
     * Set by destroy; LoadCallback checks it before posting and buildAndLoad checks it before
     * creating the ad.
     */
    boolean destroyed;

    boolean childUser;

    @Override
    public void destroy(Activity activity) {

        // Throwables from the SDK's destroy are logged rather than passed to the caller.
        try {
            destroyed = true;
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
                rewardedVideoAd = null;
            }
            this.mediationListener = null;
            ErrorReporter.getInstance().log(activity.getApplicationContext(), "FenvaRen:destroy");
        } catch (Throwable t) {
            ErrorReporter.getInstance().logException(activity.getApplicationContext(), t);
        }
    }

    @Override
    public String getDescription() {
        // Uses placementId, which stays null until load gets past its checks.
        return "FenvaRen@" + formatAdId(placementId);
    }

    @Override
    public void load(Activity activity, AdRequest2 request, AdCallbackListener listener) {
        Context context = activity.getApplicationContext();
        ErrorReporter.getInstance().log(context, "FenvaRen:load");

        this.mediationListener = listener;

        // A null listener is thrown as IllegalArgumentException because there is nothing to report
        // to; any other missing parameter is reported through onAdFailed.
        if (context == null || request == null || request.getAdConfig() == null || this.mediationListener == null) {
            if (this.mediationListener == null) {
                throw new IllegalArgumentException("FenvaRen:Please check MediationListener is right.");
            }
            this.mediationListener.onAdFailed(context,new AdError2("FenvaRen:Please check params is right."));
            return;
        }

        if (!AdType.isFacebookInstalled(context)) {
            if (mediationListener != null) {
                mediationListener.onAdFailed(context,new AdError2("FenvaRen:Facebook client not install."));
            }
            return;
        }

        if (AdsInitializer.isTestDevice(context)) {
            if (mediationListener != null) {
                mediationListener.onAdFailed(context,new AdError2("FenvaRen:not support mute."));
            }
            return;
        }


        adData = request.getAdConfig();
        if (adData.getExtras() != null) {
            childUser = adData.getExtras().getBoolean("ad_for_child");
            if (childUser) {
                if (mediationListener != null) {
                    mediationListener.onAdFailed(context,new AdError2("FenvaRen:Facebook only serve users at least 13 years old."));
                }
                return;
            }
        }

        // placementId is set before the bid request, so the description and getAdInfo carry it
        // even if the request throws.
        try {
            placementId = adData.getId();
            new BidFetcher().requestBid(context, placementId, AdFormat.VIDEO
                    , new LoadCallback(this, activity, context));
        } catch (Throwable t) {
            if (mediationListener != null) {
                mediationListener.onAdFailed(context,new AdError2("FenvaRen:load exception, please check log " + t.getMessage()));
            }
            ErrorReporter.getInstance().logException(context, t);
        }
    }


    @Override
    public boolean isLoaded() {
        // never reported as ready
        return rewardedVideoAd != null && false;
    }

    @Override
    public boolean show(Activity activity) {
        try {
            // the ad is never shown
            if (rewardedVideoAd != null && false) {
                AdSessionManager.getInstance().onAdShowStart(activity.getApplicationContext());
                return false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on the UI thread through LoadSuccessTask. It builds the SDK ad from the bid's
     * platformPlacementId rather than the configured id, and passes the bid payload into the load
     * configuration. Events go to the listener argument, not the field.
     */
    final void buildAndLoad(final Context context,final AdCallbackListener listener,
                            @NonNull BidResponse bidResponse) {
        try {
            if (destroyed) {
                return;
            }
            rewardedVideoAd = new RewardedVideoAd(context, bidResponse.platformPlacementId);
            // onLoggingImpression maps to onAdShown and onRewardedVideoCompleted to onRewarded.
            // The close callback also ends the AdSessionManager session before notifying.
            RewardedVideoAdListener fbRewardedVideoAdListener = new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    ErrorReporter.getInstance().log(context, "FenvaRen:onError errorCode:" + adError.getErrorCode() + " " + adError.getErrorMessage());
                    if (listener != null) {
                        listener.onAdFailed(context,new AdError2("FenvaRen:onError errorCode:" + adError.getErrorCode() + " " + adError.getErrorMessage()));
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (listener != null) {
                        // The second argument is always null here; only the AdInfo describes the
                        // loaded ad.
                        listener.onAdLoaded(context, null ,getAdInfo());
                    }
                    ErrorReporter.getInstance().log(context, "FenvaRen:onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    ErrorReporter.getInstance().log(context, "FenvaRen:onAdClicked");
                    if (listener != null) {
                        listener.onAdClicked(context);
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    ErrorReporter.getInstance().log(context, "FenvaRen:onLoggingImpression");
                    if (listener != null) {
                        listener.onAdShown(context, getAdInfo());
                    }
                }

                @Override
                public void onRewardedVideoCompleted() {
                    ErrorReporter.getInstance().log(context, "FenvaRen:onRewardedVideoCompleted");
                    if (listener != null) {
                        listener.onRewarded(context);
                    }
                }

                @Override
                public void onRewardedVideoClosed() {
                    AdSessionManager.getInstance().onAdShowEnd(context);
                    ErrorReporter.getInstance().log(context, "FenvaRen:onRewardedVideoAdClosed");
                    if (listener != null) {
                        listener.onAdClosed(context);
                    }
                }
            };
            // Loading is asynchronous; its outcome arrives through the listener above, and a
            // Throwable thrown here is reported as a load failure.
            rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(fbRewardedVideoAdListener)
                    .withBid(bidResponse.bidPayload).build());
        } catch (Throwable t) {
            if (listener != null) {
                listener.onAdFailed(context,new AdError2("FenvaRen:load exception, please check log " + t.getMessage()));
            }

            ErrorReporter.getInstance().logException(context, t);
        }
    }



    /**
     * Builds a new AdInfo on each call from two fixed codes and the current placementId.
     */
    public AdInfo getAdInfo() {
        return new AdInfo("FB", "RV", placementId, null);

    }
}
