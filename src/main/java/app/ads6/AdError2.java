/*
 * Wraps one error message; getMessage and toString both return it unchanged, so logging the object
 * prints just the message.
 */
package app.ads6;

/** Why an ad could not be loaded or shown, as a message naming the adapter and the cause. */
public class AdError2 {
    private final String message;

    public AdError2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
