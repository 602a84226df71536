package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for the Google Mobile Ads SDK (an outside ad service): an Ad Manager ad request. */
public class AdManagerAdRequest extends AdRequest {
    public static class Builder extends AdRequest.Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
