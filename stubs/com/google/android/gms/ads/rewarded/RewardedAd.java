package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

/** Stand-in for the Google Mobile Ads SDK: a rewarded ad; every load has no fill. */
public abstract class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            RewardedAdLoadCallback callback) {
        reportNoFill(callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
    }
}
