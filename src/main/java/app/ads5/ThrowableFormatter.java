/*
 * String.valueOf gives the throwable's toString, or the text null for a null throwable.
 */
package app.ads5;

/**
 * Text of a throwable for the SDK's event messages: its class and message.
 */
public abstract class ThrowableFormatter {
    public static String format(Throwable th) {
        return String.valueOf(th);
    }
}
