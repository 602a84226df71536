/*
 * Plain static fields, neither final nor volatile, that any class reads and writes directly; each
 * holds false from class load until code sets it.
 */
package res;

/**
 * Switches of the exercise player: keepScreenOn mirrors the player's keep-screen-on window flag
 * while it is in front; the others turn on optional parts of its screens (off unless set).
 */
public final class FeatureFlags {
    public static boolean keepScreenOn;
    public static boolean actionFabEnabled;
    public static boolean showStats;
    public static boolean cycleMessages;
    public static boolean debug;

    private FeatureFlags() {
    }
}
