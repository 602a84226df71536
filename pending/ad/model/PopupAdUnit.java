package ad.model;

import ad.provider.RewardedAdIds;

import android.content.Context;

public class PopupAdUnit extends BaseOpenIdClient {
    @Override
    public String getFallbackId() {
        // Outside development, resolves to the popup ID from RewardedAdIds.
        return RewardedAdIds.getPopupId();
    }

    public PopupAdUnit(Context context, String str) {
        super(context, str);
    }

}
