/*
 * Supplies the rewarded fallback ID to BaseOpenIdClient, which uses it outside development instead
 * of the requested ID.
 */
package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

public class RewardedAdUnit extends BaseOpenIdClient {
    @Override
    public String getFallbackId() {
        return InterstitialAdIds.getRewardedId();
    }

    public RewardedAdUnit(Context context, String str) {
        super(context, str);
    }
}
