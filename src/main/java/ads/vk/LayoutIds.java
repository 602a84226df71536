/*
 * Holds layout resource ids that the native adapters inflate by default.
 */
package ads.vk;

public final class LayoutIds {
    public static final int layoutDefault = 2131558510;
    public static final int layoutAlt = 2131558511;
    public static final int layoutThird = 2131558512;
}
