/*
 * Binds a unit id through BaseOpenIdClient and gives the rewarded placement's id from
 * InterstitialAdIds as its fallback, read anew on each call.
 */
package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

/**
 * Ad unit of a server ad order; outside development it resolves to the release id.
 */
public class RewardAdConfig extends BaseOpenIdClient {
    public RewardAdConfig(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public String getFallbackId() {
        return InterstitialAdIds.getRewardedId();
    }
}
