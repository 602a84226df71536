package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

/**
 * Concrete implementation for Interstitial ad unit ID resolution
 */
public class InterstitialConfig extends FlaggedAdUnitId {
    public InterstitialConfig(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public String getFallbackId() {
        // Outside development, the unit ID comes from InterstitialAdIds' interstitial ID.
        return InterstitialAdIds.getInterstitialId();
    }
}
