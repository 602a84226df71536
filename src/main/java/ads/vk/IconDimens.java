/*
 * Holds the dimension resource id that the native adapters read as the icon's size in pixels.
 */
package ads.vk;

public final class IconDimens {
    public static final int iconSize = 2131165272;
}
