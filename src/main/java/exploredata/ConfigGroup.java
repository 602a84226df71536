/*
 * Wraps the given array with Arrays.asList, so the list has a fixed size, add or remove throws,
 * and later writes to the array's slots show through.
 */
package exploredata;

import java.util.Arrays;
import java.util.List;

/**
 * A group of the search screen's tags: a title string resource and the workouts and workout lists
 * it names.
 */
public class ConfigGroup {

    private final int titleResId;
    private final List<ConfigItem> items;

    public ConfigGroup(int titleResId, ConfigItem[] items) {
        this.titleResId = titleResId;
        this.items = Arrays.asList(items);
    }

    public int getTitleResId() {
        return titleResId;
    }

    public List<ConfigItem> getItems() {
        return items;
    }
}
