package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

/**
 * Concrete implementation for Banner ad unit ID resolution
 */
public class BannerConfig extends FlaggedAdUnitId {

    // Flag for using alternate banner ID
    private boolean useAlternate;

    public BannerConfig(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public String getFallbackId() {
        // This runs inside the superclass constructor, before subclass fields are initialised, so
        // useAlternate is still false here.
        return useAlternate ?
                InterstitialAdIds.getAlternateBannerId() :
                InterstitialAdIds.getBannerId();
    }
}
