/*
 * The tag is computed once, by StringDecoder, when the class first loads.
 */
package f7;

import app.strings.StringDecoder;

/** The intro screen's event tag. */
public final class ActionConstants {

    public static final String TAG = StringDecoder.decode("", "");

    private ActionConstants() {
    }
}
