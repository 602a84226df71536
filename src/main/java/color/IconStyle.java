/*
 * Reads image, shadow, corner and gradient settings for an icon from JSON, optionally inheriting
 * from a base style, and applies them to an IconView. applyWithSize can switch rounded icons into
 * circle mode when real dimensions are known.
 */
package color;

import android.text.TextUtils;

import app.explore.DimensionUtils;

import com.google.android.ui.view.IconView;

import org.json.JSONObject;

public class IconStyle extends BaseStyle<IconView> {
    public String imageData;
    public boolean shadowEnabled = false;
    public float radius = 0f;
    public boolean maxRadius = false;
    public int[] gradientColors;

    /**
     * Unlike the cover style, this constructor has no null check, so json must be non-null.
     */
    public IconStyle(JSONObject json) {
        super(json, null);
        imageData = json.optString("datavalue");
        shadowEnabled = readShadow(json, shadowEnabled);
        maxRadius = readAllRadius(json, maxRadius);
        radius = (float) json.optDouble("radius", radius);
        gradientColors = BaseStyle.parseGradientColors(json.optString("bggradientcolor"));
    }

    /**
     * Without a base, shadow, maxRadius and radius keep their defaults even when json contains
     * those keys.
     */
    public IconStyle(JSONObject json, IconStyle base) {
        super(json, base);
        imageData = json.optString("datavalue");
        gradientColors = BaseStyle.parseGradientColors(json.optString("bggradientcolor"));
        if (base != null) {
            shadowEnabled = readShadow(json, base.shadowEnabled);
            maxRadius = readAllRadius(json, base.maxRadius);
            radius = (float) json.optDouble("radius", base.radius);
        }
    }

    public boolean apply(IconView iv) {
        // Passing -1 for both sizes sends maxRadius styles down the setMaxRadius path instead of
        // circle mode.
        return applyWithSize(iv, -1, -1);
    }

    /**
     * @param width  width for circle mode, used only when both sizes are positive
     * @param height height for circle mode, used only when both sizes are positive
     */
    public boolean applyWithSize(IconView iv, int width, int height) {
        if (iv == null) return false;
        iv.setShowShadow(shadowEnabled);
        iv.setImage(imageData);
        if (maxRadius) {
            // For example, width 48 and height 48 call setCircleMode(true, 48, 48); a width of 0
            // falls back to setMaxRadius.
            if (width > 0 && height > 0) iv.setCircleMode(maxRadius, width, height);
            else iv.setMaxRadius(maxRadius);
        } else {
            // The dp radius is converted to pixels using the view's own context.
            iv.setRadius(DimensionUtils.dpToPx(iv.getContext(), radius));
        }
        iv.setGradient(gradientColors);
        return hasContent();
    }

    /**
     * True when an image string or a gradient is present.
     */
    public boolean hasContent() {
        return !TextUtils.isEmpty(imageData) || gradientColors != null;
    }
}
