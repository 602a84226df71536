/*
 * Extends the ad field holder with two ordered image lists, for main images and companions, and
 * two single image slots. fromSlot builds a group from a TrackingInfo slot. It always copies the
 * reward text. Only when the slot has a URL does it add one image of the slot's size, merge the
 * slot's loader settings and copy its icon URL. The list getters return new lists.
 */
package app.ads5;

import java.util.ArrayList;
import java.util.List;

import media.ImageData;

public class NativeAdGroup extends DeviceUtils {
    public final List<ImageData> companions;
    public final List<ImageData> images;
    public ImageData primaryImage;
    public ImageData secondaryImage;

    /**
     * The implicit super() call uses DefaultConfig.DEFAULT.
     */
    public NativeAdGroup() {
        this.images = new ArrayList<>();
        this.companions = new ArrayList<>();
    }

    public static NativeAdGroup create() {
        return new NativeAdGroup();
    }

    public static NativeAdGroup fromSlot(final TrackingInfo slot) {
        final NativeAdGroup card = create();
        card.setRewardText(slot.getRewardText());

        String imgUrl = slot.getUrl();
        // A slot with a null URL yields a group with no images and the default loader and icon,
        // but the reward text is still copied.
        if (imgUrl != null) {
            card.addImage(ImageData.create(imgUrl, slot.getWidth(), slot.getHeight()));
            card.getLoader().merge(slot.getLoader(), 0.0f);
            card.iconUrl = slot.iconUrl;
        }
        return card;
    }

    /**
     * The copy is shallow: the caller can reorder or add to it without affecting this group, but
     * the ImageData objects are shared.
     */
    public List<ImageData> getCompanions() {
        return new ArrayList<>(this.companions);
    }

    public ImageData getSecondaryImage() {
        return secondaryImage;
    }

    public ImageData getPrimaryImage() {
        return primaryImage;
    }

    public List<ImageData> getImages() {
        return new ArrayList<>(this.images);
    }

    public void addCompanion(final ImageData imageData) {
        this.companions.add(imageData);
    }

    public void addImage(final ImageData imageData) {
        this.images.add(imageData);
    }

    public void setSecondaryImage(final ImageData secondaryImage) {
        this.secondaryImage = secondaryImage;
    }

    public void setPrimaryImage(final ImageData primaryImage) {
        this.primaryImage = primaryImage;
    }
}
