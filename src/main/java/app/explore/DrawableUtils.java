/*
 * Loads drawables from resources and tints them with a single color.
 */
package app.explore;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {
    /**
     * Returns null when the resource yields no drawable; otherwise the loaded drawable comes back
     * tinted.
     */
    public static Drawable getTintedDrawable(Context context, int resId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable = tintDrawable(drawable, color);
        }
        return drawable;
    }

    public static Drawable tintDrawable(Drawable drawable, int i) {
        if (drawable != null) {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // drawables from the same resource; wrapping lets the compat tint work on older
            // platform versions.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, i);
        }
        return drawable;
    }
}
