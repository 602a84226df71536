/*
 * Loads a VK interstitial, holds it until the host calls show, and relays its callbacks to the
 * mediation listener. load creates the ad object for the slot, registers callbacks through m and
 * calls h(); onLoad sets the loaded flag that isLoaded and show read. show opens the display with
 * AdSessionManager.onAdShowStart, and the dismiss and failed-to-show callbacks close it with
 * onAdShowEnd. destroy, isLoaded and show share the instance lock.
 */
package ads.vk;

import android.app.Activity;

import androidx.annotation.NonNull;

import reporting.ErrorReporter;

import session.AdSessionManager;

import ads.sdk.AdsInitializer;

import adapter.AbstractAdAdapter.AdCallbackListener;
import app.ads6.AdConfig;
import app.ads6.AdError2;
import app.ads6.AdInfo;
import app.ads6.AdRequest2;

import adapter.BaseAdapter2;

public class VkInterstitialAdapter extends BaseAdapter2 {

    o8.c_2 interstitialAd;
    String slotId;
    AdConfig adSlot;
    /**
     * Set true only by onLoad and never reset in this class. isLoaded also needs interstitialAd,
     * so it turns false once destroy nulls the ad.
     */
    boolean loaded = false;

    @Override
    public void load(final Activity activity, AdRequest2 request, final AdCallbackListener listener) {
        ErrorReporter.getInstance().log(activity, "VKInterstitial:load");

        if (activity == null || request == null || request.getAdConfig() == null || listener == null) {
            if (listener == null) {
                throw new IllegalArgumentException("VKInterstitial:Please check MediationListener is right.");
            }
            listener.onAdFailed(activity, new AdError2("VKInterstitial:Please check params is right."));
            return;
        }

        // When AdsInitializer.isTestDevice returns true, the load fails at once, before init runs
        // or any ad object is created.
        if (AdsInitializer.isTestDevice(activity)) {
            listener.onAdFailed(activity, new AdError2("VKInterstitial:not support mute!"));
            return;
        }

        VkAdapterRegistry.init(activity);
        adSlot = request.getAdConfig();

        try {
            slotId = adSlot.getId();

            // The id is parsed as a decimal int; a non-numeric id throws into the catch below.
            interstitialAd = new o8.c_2(Integer.parseInt(adSlot.getId()), activity.getApplicationContext());
            interstitialAd.m(new o8.c_2.a_2() {
                @Override
                public void onLoad(o8.c_2 ad) {
                    if (listener != null) {
                        loaded = true;
                        // No view is passed for an interstitial, since it is displayed later
                        // through show.
                        listener.onAdLoaded(activity, null, createAdInfo());
                    }
                    ErrorReporter.getInstance().log(activity, "VKInterstitial:onLoad");
                }

                @Override
                public void onNoAd(@NonNull r8.c_2 error, o8.c_2 ad) {
                    if (listener != null) {
                        listener.onAdFailed(activity, new AdError2("VKInterstitial:onNoAd errorCode:" + error.a() + " " + error.getMessage()));
                    }
                    ErrorReporter.getInstance().log(activity, "VKInterstitial:onNoAd errorCode:" + error.a() + " " + error.getMessage());
                }

                @Override
                public void onClick(o8.c_2 ad) {
                    if (listener != null) {
                        listener.onAdClicked(activity);
                    }
                    ErrorReporter.getInstance().log(activity, "VKInterstitial:onClick");
                }

                @Override
                public void onDismiss(o8.c_2 ad) {
                    // Ends the session opened by onAdShowStart in show before the close is
                    // reported.
                    AdSessionManager.getInstance().onAdShowEnd(activity);
                    if (listener != null) {
                        listener.onAdClosed(activity);
                    }
                    ErrorReporter.getInstance().log(activity, "VKInterstitial:onDismiss");
                }

                @Override
                public void onVideoCompleted(o8.c_2 ad) {
                    // Completion is only logged and does not reach the listener.
                    ErrorReporter.getInstance().log(activity, "VKInterstitial:onVideoCompleted");
                }

                @Override
                public void onDisplay(o8.c_2 ad) {
                    ErrorReporter.getInstance().log(activity, "VKInterstitial:onDisplay");
                    if (listener != null) {
                        listener.onAdShown(activity, createAdInfo());
                    }
                }

                @Override
                public void onFailedToShow(@NonNull o8.c_2 ad) {
                    // A failed show is closed the same way as a dismiss: the session started in
                    // show is ended and the host gets onAdClosed.
                    AdSessionManager.getInstance().onAdShowEnd(activity);
                    if (listener != null) {
                        listener.onAdClosed(activity);
                    }
                    ErrorReporter.getInstance().log(activity, "VKInterstitial:onFailedToShow");
                }
            });

            // Start loading ad data
            interstitialAd.h();
        } catch (Throwable e) {
            listener.onAdFailed(activity, new AdError2("VKInterstitial:load exception, please check log"));

            ErrorReporter.getInstance().logException(activity, e);
        }
    }

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (interstitialAd != null) {
                interstitialAd.m(null);
                interstitialAd.g();
                interstitialAd = null;
            }
            ErrorReporter.getInstance().log(activity, "VKInterstitial:destroy");
        } catch (Throwable e) {
            ErrorReporter.getInstance().logException(activity, e);
        }
    }

    @Override
    public synchronized boolean isLoaded() {
        return interstitialAd != null && loaded;
    }

    @Override
    public synchronized void show(Activity activity, LoadCallback callback) {
        boolean result = false;
        try {
            if (interstitialAd != null && loaded) {
                AdSessionManager.getInstance().onAdShowStart(activity);
                interstitialAd.k();

                result = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdSessionManager.getInstance().onAdShowEnd(activity);
        }

        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public String getDescription() {
        return "VKInterstitial@" + formatAdId(slotId);
    }

    public AdInfo createAdInfo() {
        // "I" marks interstitial events in AdInfo.
        return new AdInfo("VK", "I", slotId, null);
    }
}
