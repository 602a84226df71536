package com.bytedance.sdk.openadsdk.api.reward;

/** Stand-in for the Pangle (ByteDance) ad SDK: a loaded rewarded ad; none is served here. */
public class PAGRewardedAd {
    private PAGRewardedAdInteractionListener listener;

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdInteractionCallback(PAGRewardedAdInteractionListener callback) {
        this.listener = callback;
    }
}
