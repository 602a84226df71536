/*
 * An abstract base with two int getters that every subclass must supply.
 */
package app.ads5;

/**
 * Base of the SDK's media sections (VideoAdSection): the media's duration and height.
 */
public abstract class MediaSection {
    public abstract int getDuration();

    public abstract int getHeight();
}
