/*
 * Pairs an adapter class name with an order code and an ad unit, all fixed at construction. The
 * second constructor takes the class name from a request kind's enum name.
 */
package app.ads6;

/**
 * One floor of an ad waterfall: the adapter class that loads it, the order code it came from
 * and the ad unit.
 */
public class AdRequest2 {
    private final String adClass;
    private final String code;
    private final AdConfig adConfig;

    public AdRequest2(String adClass, String code, AdConfig adConfig) {
        this.adClass = adClass;
        this.code = code;
        this.adConfig = adConfig;
    }

    /** A request of the account network, named by its kind. */
    public AdRequest2(types.RequestType type, String code, AdConfig adConfig) {
        // Uses the enum constant's declared name, so renaming a constant changes the adapter class
        // name this request carries.
        this(type.name(), code, adConfig);
    }

    public String getAdClass() {
        return adClass;
    }

    public String getCode() {
        return code;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    @Override
    public String toString() {
        return "AdRequest2(adClass=" + adClass + ", code=" + code + ")";
    }
}
