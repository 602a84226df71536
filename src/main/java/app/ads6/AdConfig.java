/*
 * Holds an ad unit's fixed id and one Bundle, created with the object, which getExtras hands out
 * for callers to fill in place.
 */
package app.ads6;

import android.os.Bundle;

/** One ad unit of a request: its id and the extras an adapter reads (layout, size, position). */
public class AdConfig {
    private final String id;
    private final Bundle extras = new Bundle();

    public AdConfig(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Bundle getExtras() {
        return extras;
    }
}
