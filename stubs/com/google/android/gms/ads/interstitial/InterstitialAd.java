package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenAd;

/** Stand-in for the Google Mobile Ads SDK: an interstitial; none is ever loaded here. */
public abstract class InterstitialAd extends FullScreenAd {
    public void show(Activity activity) {
    }
}
