/*
 * Immutable triple of a click key, value and source; ofKey leaves value and source null.
 */
package app.ads5;

public final class ClickInfo {

    public final String key;
    public final String source;
    public final String value;

    public ClickInfo(String key, String value, String source) {
        this.key = key;
        this.value = value;
        this.source = source;
    }

    public static ClickInfo ofKey(String key) {
        return new ClickInfo(key, null, null);
    }

    /**
     * Arguments arrive as key, source, value and are reordered for the constructor.
     */
    public static ClickInfo of(String key, String source, String value) {
        return new ClickInfo(key, value, source);
    }

}
