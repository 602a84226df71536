/*
 * Reads text content, size, colour, margins and font selection for a TextView from JSON or a plain
 * string, optionally inheriting unset values from a base style. The apply methods push only the
 * valid values onto the view. applyFormatted also formats the text and can add a drawable tinted
 * to the text colour.
 */
package color;

import app.explore.FontManager;
import app.explore.DrawableUtils;
import app.explore.LanguageHelper;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import org.json.JSONObject;

public class TextStyle extends BaseStyle<TextView> {
    public String text = "";
    /**
     * -1 means no size; apply sets a size only when it is positive.
     */
    public int textSize = -1;
    public String textColor = null;
    public int marginLeft = -1;
    public int marginRight = -1;
    /**
     * 0 means unset, so the base constructor inherits when font family or font weight reads as 0.
     */
    public int fontFamily = 0;
    public int fontWeight = 0;

    /**
     * Only the text is set; every styling field keeps its default.
     */
    public TextStyle(String text) {
        super(null, null);
        this.text = text;
    }

    public TextStyle(JSONObject json) {
        super(json, null);
        if (json == null) return;
        text = json.optString("datavalue");
        textSize = json.optInt("size", textSize);
        try {
            // optString returns "" for a missing colour, and apply skips an empty colour.
            textColor = json.optString("color");
            fontFamily = json.optInt("fontfamily");
            fontWeight = json.optInt("fontweight");
        } catch (Exception e) {
            e.printStackTrace();
        }

        marginLeft = json.optInt("marginleft", marginLeft);
        marginRight = json.optInt("marginright", marginRight);
    }

    /**
     * Without a base, size and margins stay at -1 even when json provides them.
     */
    public TextStyle(JSONObject json, TextStyle base) {
        super(json, null);
        text = json.optString("datavalue");
        try {
            fontFamily = json.optInt("fontfamily");
            fontWeight = json.optInt("fontweight");
            textColor = json.optString("color");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (base != null) {
            textSize = json.optInt("size", base.textSize);
            marginLeft = json.optInt("marginleft", base.marginLeft);
            marginRight = json.optInt("marginright", base.marginRight);
            // A colour that is empty, has no '#', or is shorter than 7 characters is replaced by
            // the base colour. For example, "#FFF" (4 characters) inherits the base colour.
            if (TextUtils.isEmpty(textColor) || !textColor.contains("#") || textColor.length() < 7) {
                textColor = base.textColor;
            }

            if (fontFamily == 0) {
                fontFamily = base.fontFamily;
            }

            if (fontWeight == 0) {
                fontWeight = base.fontWeight;
            }
        }

    }

    public boolean apply(TextView tv) {
        if (tv == null) return false;
        tv.setText(text);
        if (textSize > 0) {
            tv.setTextSize(textSize);
        }
        // The same colour check as in the base constructor, so a short form such as "#FFF" is
        // never applied.
        if (!TextUtils.isEmpty(textColor) && textColor.contains("#") && textColor.length() >= 7) {
            try {
                tv.setTextColor(Color.parseColor(textColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fonts are applied only for family values above 1, and only when FontManager returns
        // something other than the default typeface.
        if (fontFamily > 1) {
            Typeface tf = FontManager.getInstance().getTypeface(fontFamily, fontWeight);
            if (tf != Typeface.DEFAULT) tv.setTypeface(tf);
        }
        return hasText();
    }

    public boolean hasText() {
        return !TextUtils.isEmpty(text);
    }

    public boolean applyFormatted(TextView tv, int compoundDrawable, String args) {
        if (tv == null) return false;
        // The text acts as a format string with args as its single argument; for example, "%s
        // items" with "3" gives "3 items".
        tv.setText(String.format(text, args));
        if (textSize > 0) {
            tv.setTextSize(textSize);
        }
        if (!TextUtils.isEmpty(textColor) && textColor.contains("#") && textColor.length() >= 7) {
            try {
                int cl = Color.parseColor(textColor);
                tv.setTextColor(cl);
                // The drawable is tinted with the text colour, so it appears only when the colour
                // is valid and a positive resource id is given.
                if (compoundDrawable > 0) {
                    // LanguageHelper's flag decides whether the drawable goes at the start or the
                    // end of the text.
                    if (LanguageHelper.getInstance().checkFlag(tv.getContext())) {
                        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getTintedDrawable(tv.getContext(), compoundDrawable, cl), null, null, null);
                    } else {
                        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, DrawableUtils.getTintedDrawable(tv.getContext(), compoundDrawable, cl), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fontFamily > 1) {
            Typeface tf = FontManager.getInstance().getTypeface(fontFamily, fontWeight);
            if (tf != Typeface.DEFAULT) tv.setTypeface(tf);
        }
        return hasText();
    }
}
