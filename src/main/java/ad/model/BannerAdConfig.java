/*
 * Supplies the banner fallback ID to BaseOpenIdClient, which uses it outside development instead
 * of the requested ID.
 */
package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

public class BannerAdConfig extends BaseOpenIdClient {
    @Override
    public String getFallbackId() {
        return InterstitialAdIds.getBannerId();
    }

    public BannerAdConfig(Context context, String str) {
        super(context, str);
    }
}
