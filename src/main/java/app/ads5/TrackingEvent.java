/*
 * Event name and value pair with a parameter list that starts empty; the list field is final, but
 * its contents can still be changed.
 */
package app.ads5;

import java.util.ArrayList;
import java.util.List;

public final class TrackingEvent {
    public final String eventName;
    public final String eventValue;
    public final List parameters;

    public TrackingEvent(String eventName, String eventValue) {
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.parameters = new ArrayList();
    }

    public static TrackingEvent of(String eventName, String eventValue) {
        return new TrackingEvent(eventName, eventValue);
    }
}
