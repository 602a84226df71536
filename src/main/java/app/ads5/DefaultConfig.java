package app.ads5;

/**
 * The SDK config an ad is made under; DEFAULT when none is given.
 */
public final class DefaultConfig {
    public static final DefaultConfig DEFAULT = new DefaultConfig();
}
