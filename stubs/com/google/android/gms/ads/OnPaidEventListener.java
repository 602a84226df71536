package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: hears the revenue of an impression. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
