package app.callback;

/**
 * Stand-in for the myTarget SDK's native-ad callback (NativeAdBinder.setCallback); held as a type only.
 */
public interface Callback {
}
