/*
 * Supplies the video fallback ID to BaseOpenIdClient, which uses it outside development instead of
 * the requested ID.
 */
package ad.model;

import ad.provider.InterstitialAdIds;

import android.content.Context;

public class VideoAdUnit extends BaseOpenIdClient {
    public VideoAdUnit(Context context, String str) {
        super(context, str);
    }

    @Override
    public String getFallbackId() {
        return InterstitialAdIds.getVideoId();
    }

}
