package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.AdRequest;

/** Stand-in for the Google Mobile Ads SDK: a rewarded ad; every load has no fill. */
public abstract class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback callback) {
        reportNoFill(callback);
    }

    /** The ad preloaded for this unit: none is ever preloaded here. */
    public static RewardedAd pollAd(Context context, String adUnitId) {
        return null;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
    }
}
