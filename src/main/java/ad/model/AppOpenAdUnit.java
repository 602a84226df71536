/*
 * Supplies the app-open fallback ID to BaseOpenIdClient, which uses it outside development instead
 * of the requested ID.
 */
package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

public class AppOpenAdUnit extends BaseOpenIdClient {

    public AppOpenAdUnit(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public String getFallbackId() {
        return InterstitialAdIds.getAppOpenId();
    }
}
