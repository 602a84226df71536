/*
 * Reports the outcome of one show attempt back to its caller.
 */
package adlisteners;

/** Result of an attempt to show a full-screen ad: true when it was shown. */
public interface AdCallback {
    void onResult(boolean success);
}
