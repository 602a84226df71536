package com.bytedance.sdk.openadsdk.api.reward;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/** Stand-in for the Pangle (ByteDance) ad SDK: a loaded rewarded ad; none is served here. */
public class PAGRewardedAd {
    private PAGRewardedAdInteractionListener listener;

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(PAGSdk.NO_SERVER, "no ad server"));
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdInteractionCallback(PAGRewardedAdInteractionListener callback) {
        this.listener = callback;
    }
}
