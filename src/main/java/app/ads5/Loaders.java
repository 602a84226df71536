/*
 * Holds two shared EventListener instances, a default and a fallback.
 */
package app.ads5;

/**
 * Loaders holder
 */
public abstract class Loaders {

    public static final EventListener defaultLoader = new DefaultAdLoader();

    public static final EventListener fallbackLoader = new NoOpAdListener();

}
