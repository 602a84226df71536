/*
 * Fixed set of ad formats, each carrying the string sent as "ad_format" in a bid request; the
 * private constructor limits instances to these five constants, so they can be compared by
 * identity.
 */
package bidding;

/**
 * Ad formats sent with a bid request.
 */
public class AdFormat {
    public static final AdFormat NATIVE = new AdFormat("native");
    public static final AdFormat NATIVE_BANNER = new AdFormat("native_banner");
    public static final AdFormat BANNER = new AdFormat("banner");
    public static final AdFormat INTERSTITIAL = new AdFormat("interstitial");
    public static final AdFormat VIDEO = new AdFormat("video");

    private String name;

    private AdFormat(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
