/*
 * Lists the ad kinds, each tied to the name of the adapter that loads it.
 */
package com.obrobex.admob;

import ads.sdk.AdsInitializer;

/** The AdMob ad kinds a server order token can name, with the adapter that loads each. */
public enum AdType {
    /**
     * Each constant keeps the AdsInitializer name it was built with, and getAdapterName returns it
     * unchanged.
     */
    BANNER(AdsInitializer.BANNER),
    NATIVE_BANNER(AdsInitializer.NATIVE_ROOT),
    NATIVE(AdsInitializer.NATIVE),
    INTERSTITIAL(AdsInitializer.INTERSTITIAL),
    SPLASH(AdsInitializer.APP_OPEN),
    VIDEO(AdsInitializer.REWARDED);

    private final String adapterName;

    AdType(String adapterName) {
        this.adapterName = adapterName;
    }

    public String getAdapterName() {
        return adapterName;
    }
}
