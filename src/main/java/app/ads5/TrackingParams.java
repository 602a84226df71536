/*
 * Key and value are fixed at construction; only the enabled flag changes, and it starts as true.
 */
package app.ads5;

/**
 * Holder of tracking params
 */
public class TrackingParams {

    public final String key;
    public final String value;
    public boolean enabled = true;

    public TrackingParams(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static TrackingParams of(String key, String value) {
        return new TrackingParams(key, value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Toggling enabled leaves key and value untouched, so one instance can be switched off and on
     * again.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
