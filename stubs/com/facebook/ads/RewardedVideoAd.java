package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Meta Audience Network SDK (an outside ad service): a rewarded video unit and its
 * load settings. It holds no ad: nothing is fetched or shown.
 */
public class RewardedVideoAd implements Ad {
    private final String placementId;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /** There is no ad server here, so a load reports no fill to its listener on the main thread. */
    public void loadAd(LoadConfigBuilder config) {
        if (config.listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> config.listener.onError(this, new AdError(1001, "No Fill")));
        }
    }

    /**
     * Empty here; the Audience Network SDK releases the ad.
     */
    public void destroy() {
    }

    /** Load settings: the listener and the bid the unit is to be loaded with. */
    public static final class LoadConfigBuilder {
        RewardedVideoAdListener listener;
        /**
         * Never read in this stub; the SDK loads the ad with this bid.
         */
        String bid;

        public LoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public LoadConfigBuilder build() {
            return this;
        }
    }
}
