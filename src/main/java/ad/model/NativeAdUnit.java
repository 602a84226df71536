/*
 * Supplies the native fallback ID to BaseOpenIdClient, which uses it outside development instead
 * of the requested ID.
 */
package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

public class NativeAdUnit extends BaseOpenIdClient {
    @Override
    public String getFallbackId() {
        return InterstitialAdIds.getNativeId();
    }

    public NativeAdUnit(Context context, String str) {
        super(context, str);
    }

}
