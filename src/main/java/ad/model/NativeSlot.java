/*
 * Holds one slot id exactly as given; the context argument is not kept.
 */
package ad.model;

import android.content.Context;

/** A VK ad slot: the slot id the request is made with; an empty id adds no request. */
public class NativeSlot {
    private final String id;

    public NativeSlot(Context context, String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
