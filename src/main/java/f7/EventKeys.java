/*
 * The name comes from StringDecoder once, when the class first loads.
 */
package f7;

import app.strings.StringDecoder;

/** Event names of the intro screen's clicks. */
public final class EventKeys {

    public static final String CLICK_EVENT = StringDecoder.decode("", "");

    private EventKeys() {
    }
}
