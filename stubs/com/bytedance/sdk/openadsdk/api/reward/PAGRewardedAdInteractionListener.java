package com.bytedance.sdk.openadsdk.api.reward;

/** Stand-in for the Pangle (ByteDance) ad SDK: hears what happens while a rewarded ad shows. */
public interface PAGRewardedAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onUserEarnedReward(PAGRewardItem item);

    void onUserEarnedRewardFail(int code, String message);
}
