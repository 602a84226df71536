/*
 * Holds one slot id exactly as given; the context argument is not kept.
 */
package ad.model;

import android.content.Context;

/** A VK ad slot: the slot id the request is made with; an empty id adds no request. */
public class TextSlot {
    private final String id;

    public TextSlot(Context context, String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
