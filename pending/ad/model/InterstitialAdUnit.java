package ad.model;

import ad.provider.OpenIdHelper;

import android.content.Context;

/**
 * Outside development, resolves to the interstitial ID from OpenIdHelper.
 */
public class InterstitialAdUnit extends BaseOpenIdClient {

    public InterstitialAdUnit(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public String getFallbackId() {
        return OpenIdHelper.getInterstitialId();
    }
}
