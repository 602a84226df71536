/*
 * Pairs an item list with an AdConfig in final fields, and of is shorthand for the constructor.
 * The final field fixes only the list reference, not its contents.
 */
package app.ads5;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Holds a list of items and a config.
 */
public final class SectionResult {

    @NonNull
    public final List items;

    public final AdConfig config;

    public SectionResult(@NonNull List items, AdConfig config) {
        this.items = items;
        this.config = config;
    }

    public static SectionResult of(@NonNull List items, AdConfig config) {
        return new SectionResult(items, config);
    }
}
