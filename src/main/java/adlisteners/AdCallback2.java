/*
 * Tells a full-screen ad's owner when the ad is ready, has failed, or has closed.
 */
package adlisteners;

/** Listener of a full-screen ad manager: the ad became ready, failed, or was closed. */
public interface AdCallback2 {
    void onAdShown();

    void onAdFailed();

    void onAdClose();
}
