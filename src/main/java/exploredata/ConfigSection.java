/*
 * Keeps the given title and list as passed, without copying, so later changes to the caller's list
 * show in getTags.
 */
package exploredata;

import java.util.List;

/** A titled group of resolved tags, as the search screen lists them. */
public class ConfigSection {

    private final String title;
    private final List<ConfigItem> tags;

    public ConfigSection(String title, List<ConfigItem> tags) {
        this.title = title;
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public List<ConfigItem> getTags() {
        return tags;
    }
}
