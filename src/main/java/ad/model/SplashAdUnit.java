/*
 * Supplies the splash fallback ID to BaseOpenIdClient, which uses it outside development instead
 * of the requested ID.
 */
package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

public class SplashAdUnit extends BaseOpenIdClient {

    public SplashAdUnit(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public String getFallbackId() {
        return InterstitialAdIds.getSplashId();
    }
}
