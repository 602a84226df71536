package com.google.android.gms.ads.admanager;

/** Stand-in for the Google Mobile Ads SDK (an outside ad service): an Ad Manager ad request. */
public class AdManagerAdRequest {
    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
