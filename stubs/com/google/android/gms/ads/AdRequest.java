package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (an outside ad service): the targeting of one ad request. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
