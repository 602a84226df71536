package app.render;

/**
 * Stand-in for the myTarget SDK's native-ad renderer (NativeAdBinder.getRenderer); held as a type only.
 */
public interface Renderer {
}
