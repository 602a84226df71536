package app.ads5;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracking entries of one ad (its stat links), made under an SDK config.
 */
public final class AdConfig {
    public final DefaultConfig config;
    public final List<TrackingParams> entries = new ArrayList<>();

    public AdConfig(DefaultConfig config) {
        this.config = config;
    }

    public static AdConfig create(DefaultConfig config) {
        return new AdConfig(config);
    }

    public static AdConfig of(DefaultConfig config) {
        return new AdConfig(config);
    }

    /** Takes on every entry of the other ad's tracking; the offset is where they start. */
    public void merge(AdConfig other, float offset) {
        for (TrackingParams entry : other.entries) {
            if (entry instanceof PlayheadStat && ((PlayheadStat) entry).playheadValue >= 0) {
                ((PlayheadStat) entry).playheadValue += offset;
            }
        }
        entries.addAll(other.entries);
    }
}
