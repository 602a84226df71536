/*
 * Reads image, shadow, corner radius and gradient settings for a cover view from JSON, optionally
 * inheriting from a base style, and pushes them onto a CoverView.
 */
package color;

import android.text.TextUtils;

import app.explore.DimensionUtils;

import com.google.android.ui.view.CoverView;

import org.json.JSONObject;

public class CoverStyle extends BaseStyle<CoverView> {
    public String imageData;
    public boolean shadowEnabled = false;
    public float radius = 0f;
    public boolean maxRadius = false;
    public int[] gradientColors;

    /**
     * A null json leaves every field at its declared default. The radius falls back to the current
     * 0 when absent.
     */
    public CoverStyle(JSONObject json) {
        super(json, null);
        if (json == null) return;
        imageData = json.optString("datavalue");
        shadowEnabled = readShadow(json, shadowEnabled);
        maxRadius = readAllRadius(json, maxRadius);
        radius = (float) json.optDouble("radius", radius);
        gradientColors = BaseStyle.parseGradientColors(json.optString("bggradientcolor"));
    }

    /**
     * Here json must be non-null. Without a base, shadow, radius and maxRadius keep their field
     * defaults instead of being read from json.
     */
    public CoverStyle(JSONObject json, CoverStyle base) {
        super(json, base);
        imageData = json.optString("datavalue");
        gradientColors = BaseStyle.parseGradientColors(json.optString("bggradientcolor"));
        if (base != null) {
            maxRadius = readAllRadius(json, base.maxRadius);
            shadowEnabled = readShadow(json, base.shadowEnabled);
            radius = (float) json.optDouble("radius", base.radius);
        }
    }

    /**
     * The radius is converted from dp to pixels and set only when maxRadius is off. The return
     * value reports whether there is an image or a gradient to show.
     */
    public boolean apply(CoverView cv) {
        if (cv == null) return false;
        cv.setShowShadow(shadowEnabled);
        cv.setImage(imageData);
        cv.setMaxRadius(maxRadius);
        if (!maxRadius) cv.setRadius(DimensionUtils.dpToPx(cv.getContext(), radius));
        cv.setGradient(gradientColors);
        return hasContent();
    }

    /**
     * True when either an image string or a parsed gradient exists.
     */
    public boolean hasContent() {
        return !TextUtils.isEmpty(imageData) || gradientColors != null;
    }
}
