package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK: the reward a rewarded ad pays. */
public interface RewardItem {
    int getAmount();

    String getType();
}
