/*
 * An abstract listener with three no-argument outcomes, each of which a subclass must implement.
 */
package app.adcallback;

/** Hears how the splash/open ad went: shown and done, failed, or closed. */
public abstract class AdCallback2 {
    public abstract void onAdSuccess();

    public abstract void onAdError();

    public abstract void onAdClose();
}
