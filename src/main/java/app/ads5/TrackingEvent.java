package app.ads5;

import java.util.ArrayList;
import java.util.List;

/**
 * parameters starts empty and is mutable even though the field itself is final.
 */
public final class TrackingEvent {
    public final String eventName;
    public final String eventValue;
    public final List parameters;

    public TrackingEvent(String str, String str2) {
        this.eventName = str;
        this.eventValue = str2;
        this.parameters = new ArrayList();
    }

    /**
     * Factory taking the event name and then the value.
     */
    public static TrackingEvent of(String str, String str2) {
        return new TrackingEvent(str, str2);
    }
}
