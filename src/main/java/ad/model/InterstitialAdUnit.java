/*
 * Supplies the interstitial fallback ID to BaseOpenIdClient, which uses it outside development
 * instead of the requested unit ID.
 */
package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

public class InterstitialAdUnit extends BaseOpenIdClient {

    public InterstitialAdUnit(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public String getFallbackId() {
        return InterstitialAdIds.getInterstitialId();
    }
}
