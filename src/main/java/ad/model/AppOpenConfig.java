package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

/**
 * Concrete implementation for App Open ad unit ID resolution
 */
public class AppOpenConfig extends FlaggedAdUnitId {
    public AppOpenConfig(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public String getFallbackId() {
        // Outside development, the unit ID comes from InterstitialAdIds' app open ID.
        return InterstitialAdIds.getAppOpenId();
    }
}
