/*
 * Extends MediaSection so that its duration and height come from an optional TrackedItem.
 * getDuration returns the item's state and getHeight its priority, each 0 when no item is set.
 */
package app.ads5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * VideoAdSection is a parameter holder for video
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class VideoAdSection extends MediaSection {

    @Nullable
    public TrackedItem stats;

    /**
     * Creates instance of {@link VideoAdSection}
     *
     * @return {@link VideoAdSection} instance
     */
    @NonNull
    public static VideoAdSection create() {
        return new VideoAdSection();
    }

    // Gives the same result as create().
    public static VideoAdSection createDefault() {
        return create();
    }

    public void setStats(@Nullable TrackedItem stats) {
        this.stats = stats;
    }

    @Nullable
    public TrackedItem getStats() {
        return stats;
    }

    @Override
    public int getDuration() {
        // The field is read into a local once, so the null check and the call use the same
        // reference even if setStats runs in between.
        TrackedItem stats = this.stats;
        return stats != null ? stats.getState() : 0;
    }

    @Override
    public int getHeight() {
        TrackedItem stats = this.stats;
        return stats != null ? stats.getPriority() : 0;
    }
}
