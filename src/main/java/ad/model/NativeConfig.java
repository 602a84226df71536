package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

/**
 * Concrete implementation for Native ad unit ID resolution
 */
public class NativeConfig extends FlaggedAdUnitId {
    public NativeConfig(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public String getFallbackId() {
        // Outside development, the unit ID comes from InterstitialAdIds' native ID.
        return InterstitialAdIds.getNativeId();
    }
}
