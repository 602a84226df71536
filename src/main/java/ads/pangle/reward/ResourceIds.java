/*
 * Groups three integer resource identifiers as public compile-time constants.
 */
package ads.pangle.reward;

public final class ResourceIds {
    public static final int primaryResId = 2131558510;
    public static final int secondaryResId = 2131558511;
    public static final int tertiaryResId = 2131558512;
};
