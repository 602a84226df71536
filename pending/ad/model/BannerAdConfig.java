package ad.model;

import ad.provider.OpenIdHelper;

import android.content.Context;

/**
 * Outside development, resolves to the banner ID from OpenIdHelper.
 */
public class BannerAdConfig extends BaseOpenIdClient {
    @Override
    public String getFallbackId() {
        return OpenIdHelper.getBannerId();
    }

    public BannerAdConfig(Context context, String str) {
        super(context, str);
    }
}
