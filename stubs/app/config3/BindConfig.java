package app.config3;

/**
 * Stand-in for the myTarget SDK's view-binding settings (NativeAdBinder.bind); held as a type only.
 */
public final class BindConfig {
}
