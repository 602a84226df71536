/*
 * Supplies the banner fallback ID from InterstitialAdIds to BaseOpenIdClient, which uses it
 * outside development instead of the requested ID.
 */
package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

public class  BannerFallbackAdUnit extends BaseOpenIdClient {
    @Override
    public String getFallbackId() {
        return InterstitialAdIds.getBannerFallbackId();
    }

    public BannerFallbackAdUnit(Context context, String str) {
        super(context, str);
    }

}
