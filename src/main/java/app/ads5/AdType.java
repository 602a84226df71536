/*
 * An enum with a single constant, so every AdType value is DEFAULT.
 */
package app.ads5;

/**
 * The kind of an ad; DEFAULT until the response names one.
 */
public enum AdType {
    DEFAULT
}
