package app.ads5;

/**
 * One card of a Request's carousel (Request.addItem); held as a type only.
 */
public class NativeAdItem {
}
