package com.bytedance.sdk.openadsdk.api.reward;

/** Stand-in for the Pangle (ByteDance) ad SDK: hears the outcome of a rewarded ad load. */
public interface PAGRewardedAdLoadListener {
    void onAdLoaded(PAGRewardedAd ad);

    void onError(int code, String message);
}
