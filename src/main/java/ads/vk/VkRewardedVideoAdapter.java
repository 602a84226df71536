/*
 * Loads and shows one VK rewarded video for a placement whose id must parse as an integer,
 * forwarding SDK callbacks to the mediation listener. load refuses test devices, creates a
 * RewardedAd with a listener and starts loading; onLoad sets the loaded flag that isLoaded and
 * show check. show marks the start of an ad session before playing, and onDismiss or
 * onFailedToShow marks its end and reports the ad as closed. destroy detaches the listener,
 * destroys the ad and drops it, so isLoaded and show return false until the next load.
 */
package ads.vk;

import android.app.Activity;

import androidx.annotation.NonNull;

import adapter.AbstractAdAdapter;
import session.AdSessionManager;
import ads.sdk.AdsInitializer;
import ads.vendor.error.AdSdkError;
import ads.vendor.rewarded.Reward;
import ads.vendor.rewarded.RewardedAd;
import adapter.AbstractAdAdapter.AdCallbackListener;
import app.ads6.AdConfig;
import app.ads6.AdError2;
import app.ads6.AdInfo;
import app.ads6.AdRequest2;
import reporting.ErrorReporter;

public class VkRewardedVideoAdapter extends AbstractAdAdapter {

    String placementId;
    RewardedAd rewardedVideoAd;
    AdConfig adRequest;
    /**
     * Set in onLoad, and reset when a new load starts. After destroy(), readiness is guarded by the
     * null check instead.
     */
    boolean loaded = false;

    /**
     * After this, rewardedVideoAd is null, so isLoaded and show return false regardless of the
     * loaded flag.
     */
    @Override
    public synchronized void destroy(Activity activity) {

        try {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.setListener(null);
                rewardedVideoAd.destroy();
                rewardedVideoAd = null;
            }

            ErrorReporter.getInstance().log(activity, "VKVideo:destroy");

        } catch (Throwable t) {
            ErrorReporter.getInstance().logException(activity, t);
        }
    }

    @Override
    public String getDescription() {
        return "VKVideo@" + formatAdId(placementId);
    }

    @Override
    public void load(final Activity activity, AdRequest2 request, final AdCallbackListener listener) {

        ErrorReporter.getInstance().log(activity, "VKVideo:load");

        // A null listener throws; any other missing input is reported through onAdFailed.
        if (activity == null || request == null || request.getAdConfig() == null || listener == null) {
            if (listener == null) {
                throw new IllegalArgumentException("VKVideo:Please check MediationListener is right.");
            }

            listener.onAdFailed(activity, new AdError2("VKVideo:Please check params is right."));
            return;
        }

        // On a test device the load fails at once, before any SDK object is created.
        boolean isTest = AdsInitializer.isTestDevice(activity);
        if (isTest) {
            listener.onAdFailed(activity, new AdError2("VKVideo:not support mute!"));
            return;
        }

        VkAdapterRegistry.init(activity);

        adRequest = request.getAdConfig();

        try {
            placementId = adRequest.getId();
            // Reset before the new ad is created, so a flag left from an earlier load cannot make
            // the new ad look ready.
            loaded = false;

            // A non-numeric id makes parseInt throw; the catch below reports it as a load failure.
            rewardedVideoAd = new RewardedAd(Integer.parseInt(adRequest.getId()), activity.getApplicationContext());
            rewardedVideoAd.setListener(new RewardedAd.Listener() {
                @Override
                public void onClick(RewardedAd ad) {
                    if (listener != null) {
                        listener.onAdClicked(activity);
                    }

                    ErrorReporter.getInstance().log(activity, "VKVideo:onClick");
                }

                @Override
                public void onDismiss(RewardedAd ad) {

                    // Ends the session opened by onAdShowStart in show, before the listener hears
                    // that the ad closed.
                    AdSessionManager.getInstance().onAdShowEnd(activity);

                    if (listener != null) {
                        listener.onAdClosed(activity);
                    }

                    ErrorReporter.getInstance().log(activity, "VKVideo:onDismiss");
                }

                @Override
                public void onDisplay(RewardedAd ad) {
                    ErrorReporter.getInstance().log(activity, "VKVideo:onDisplay");

                    if (listener != null) {
                        listener.onAdShown(activity, getAdConfig());
                    }
                }

                @Override
                public void onFailedToShow(@NonNull RewardedAd rewardedAd) {
                    // A failed show is treated like a dismiss: the session ends and the listener
                    // gets onAdClosed.
                    AdSessionManager.getInstance().onAdShowEnd(activity);

                    if (listener != null) {
                        listener.onAdClosed(activity);
                    }

                    ErrorReporter.getInstance().log(activity, "VKVideo:onFailedToShow");
                }

                @Override
                public void onLoad(RewardedAd ad) {
                    if (listener != null) {
                        // loaded is set only here; listener is final and was checked non-null in
                        // load, so the flag is always set on a successful load.
                        loaded = true;
                        listener.onAdLoaded(activity, null, getAdConfig());
                    }
                    ErrorReporter.getInstance().log(activity, "VKVideo:onLoad");
                }

                @Override
                public void onNoAd(@NonNull AdSdkError adSdkError, RewardedAd ad) {
                    if (listener != null) {
                        listener.onAdFailed(activity, new AdError2("VKVideo:onNoAd errorCode:" + adSdkError.getCode() + " " + adSdkError.getMessage()));
                    }
                    ErrorReporter.getInstance().log(activity, "VKVideo:onNoAd errorCode:" + adSdkError.getCode() + " " + adSdkError.getMessage());
                }

                @Override
                public void onReward(@NonNull Reward reward, @NonNull RewardedAd ad) {
                    ErrorReporter.getInstance().log(activity, "VKVideo:onReward");

                    if (listener != null) {
                        listener.onRewarded(activity);
                    }
                }

            });

            rewardedVideoAd.load();

        } catch (Throwable t) {
            // Exceptions from parsing, construction or starting the load are reported as a failure
            // and logged.
            listener.onAdFailed(activity, new AdError2("VKVideo:load exception, please check log"));
            ErrorReporter.getInstance().logException(activity, t);
        }
    }


    public AdInfo getAdConfig() {
        return new AdInfo("VK", "RV", placementId, null);
    }

    @Override
    public synchronized boolean isLoaded() {
        // Both conditions are needed: the flag survives destroy, but the ad reference does not.
        return (rewardedVideoAd != null && loaded);
    }

    @Override
    public synchronized boolean show(Activity activity) {
        try {
            if (rewardedVideoAd != null && loaded) {

                // The session is marked started before show; if show throws, the catch ends it
                // again and false is returned.
                AdSessionManager.getInstance().onAdShowStart(activity);

                rewardedVideoAd.show();
                // true means show was called; the actual display is reported later through
                // onDisplay.
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();

            AdSessionManager.getInstance().onAdShowEnd(activity);
        }
        // Reached when the ad is missing or not yet loaded, or when show threw.
        return false;
    }
}
