package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

/**
 * Concrete implementation for Rewarded ad unit ID resolution
 */
public class RewardedConfig extends FlaggedAdUnitId {
    public RewardedConfig(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public String getFallbackId() {
        // Outside development, the unit ID comes from InterstitialAdIds' rewarded ID.
        return InterstitialAdIds.getRewardedId();
    }
}
