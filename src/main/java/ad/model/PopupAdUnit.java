/*
 * Supplies the popup fallback ID to BaseOpenIdClient, which uses it outside development instead of
 * the requested ID.
 */
package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

public class PopupAdUnit extends BaseOpenIdClient {
    @Override
    public String getFallbackId() {
        return InterstitialAdIds.getPopupId();
    }

    public PopupAdUnit(Context context, String str) {
        super(context, str);
    }

}
