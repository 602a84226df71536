package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK entry point (an outside ad service): keeps the request
 * settings; there is no ad server here.
 */
public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private static boolean initialized;

    public static void initialize(android.content.Context context) {
        // Only records the call, while the SDK initializes itself and its mediation adapters.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
