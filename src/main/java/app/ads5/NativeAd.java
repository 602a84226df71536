/*
 * Extends DeviceUtils with a category, a rating and a playable flag. createFrom copies the reward
 * text, title4 as the category, the loader data and the icon URL from a TrackingInfo.
 */
package app.ads5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public class NativeAd extends DeviceUtils {

    public String category;
    public float rating;
    public boolean playable;

    /**
     * Create NativeAd instance
     *
     * @return NativeAd instance
     */
    @NonNull
    public static NativeAd create() {
        return new NativeAd();
    }

    @NonNull
    public static NativeAd createFrom(@NonNull TrackingInfo trackingInfo) {
        NativeAd nativeAd = NativeAd.create();
        nativeAd.setRewardText(trackingInfo.getRewardText());
        nativeAd.setCategory(trackingInfo.getTitle4());
        // merge is called on the loader the new instance already holds, with 0.0f, so the tracking
        // data goes into that object and the reference itself is not replaced.
        nativeAd.getLoader().merge(trackingInfo.getLoader(), 0.0f);
        nativeAd.iconUrl = trackingInfo.iconUrl;
        return nativeAd;
    }

    public boolean isPlayable() {
        return playable;
    }

    @Nullable
    public String getCategory() {
        return category;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setCategory(@Nullable String category) {
        this.category = category;
    }
}
