/*
 * Holds page-body layout values read from JSON and overlays them onto an existing body style.
 * Unset values carry sentinels so that merge copies only what the source actually specified.
 */
package color;

import android.graphics.Color;

import org.json.JSONObject;

public class BodyStyle extends BaseStyle {
    /**
     * -1 means "not specified"; merge copies only values of 0 or more.
     */
    public int marginLeft = -1;
    public int marginTop = -1;
    public int marginBottom = -1;
    public int itemMargin = -1;
    public int backgroundColor = Color.TRANSPARENT;
    /**
     * A separate flag is needed because transparent is colour 0, a valid value that cannot double
     * as an "unset" sentinel.
     */
    private boolean backgroundColorSet;

    public BodyStyle() {
        super(null, null);
    }

    /**
     * json must be non-null, since has() is called on it directly.
     */
    public BodyStyle(JSONObject json) {
        super(json, null);
        if (json.has("marginleft")) {
            marginLeft = json.optInt("marginleft");
        }
        if (json.has("margintop")) {
            marginTop = json.optInt("margintop");
        }
        if (json.has("marginbottom")) {
            marginBottom = json.optInt("marginbottom");
        }
        if (json.has("bgcolor")) {
            // An unparsable colour is logged; the background stays transparent and is not marked
            // as set.
            try {
                backgroundColor = Color.parseColor(json.getString("bgcolor"));
                backgroundColorSet = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json.has("itemmargin")) {
            itemMargin = json.optInt("itemmargin");
        }
    }

    /**
     * Changes this object in place and returns it. For example, with marginLeft 15 here, a source
     * marginLeft of -1 leaves 15 in place, while a source value of 0 sets it to 0.
     */
    public synchronized BodyStyle merge(BodyStyle s) {
        if (s == null) return this;
        if (s.marginLeft >= 0) marginLeft = s.marginLeft;
        if (s.marginTop >= 0) marginTop = s.marginTop;
        if (s.marginBottom >= 0) marginBottom = s.marginBottom;
        // The background is copied only when the source set a bgcolor.
        if (s.backgroundColorSet) {
            backgroundColor = s.backgroundColor;
            backgroundColorSet = true;
        }
        if (s.itemMargin >= 0) itemMargin = s.itemMargin;
        return this;
    }
}
