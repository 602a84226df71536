/*
 * Keeps process-wide style state: a lazily created body style and an optional set of base styles
 * loaded from a "style" JSON object. loadStyles parses the base styles and merges the body entry
 * into the shared body style. Each create method then builds a new style from item JSON,
 * inheriting from the matching base style when one was loaded and otherwise using the plain
 * constructor. Body-style access is synchronized; modStyles is replaced by plain assignment.
 */
package color;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理样式
 */
public class StyleManager {
    /**
     * Stays null until loadStyles sees a "style" key; every create method checks it before using
     * any base style.
     */
    private static ModStyles modStyles;
    private static BodyStyle bodyStyle;
    /**
     * The first call fills in default margins and a white background. Body entries from loadStyles
     * are merged into this same instance, so they override the defaults no matter which of the two
     * calls happens first.
     */
    public static synchronized BodyStyle getBodyStyle() {
        if (bodyStyle == null) {
            bodyStyle = new BodyStyle();
            bodyStyle.marginBottom = 30;
            bodyStyle.marginTop = 20;
            bodyStyle.marginLeft = 15;
            bodyStyle.backgroundColor = 0xFFFFFFFF;
            bodyStyle.itemMargin = 30;
        }
        return bodyStyle;
    }

    public static CoverStyle createCoverStyle(JSONObject json) {
        // The base is the style parsed from the "cover" entry.
        if (modStyles != null && modStyles.getModNameStyle() != null) return new CoverStyle(json, modStyles.getModNameStyle());
        return new CoverStyle(json);
    }

    public static IconStyle createIconStyle(JSONObject json) {
        // The base is the style parsed from the "icon" entry.
        if (modStyles != null && modStyles.getModContentStyle() != null) return new IconStyle(json, modStyles.getModContentStyle());
        return new IconStyle(json);
    }

    public static TextStyle createModContentStyle(JSONObject json) {
        // The base is the style parsed from the "modcontent" entry.
        if (modStyles != null && modStyles.getModContentStyle2() != null) return new TextStyle(json, modStyles.getModContentStyle2());
        return new TextStyle(json);
    }

    public static TextStyle createModNameStyle(JSONObject json) {
        // The base is the style parsed from the "modname" entry.
        if (modStyles != null && modStyles.getModNameStyle2() != null) return new TextStyle(json, modStyles.getModNameStyle2());
        return new TextStyle(json);
    }

    public static TextStyle createNameStyle(JSONObject json) {
        // The base is the style parsed from the "name" entry.
        if (modStyles != null && modStyles.getNameStyle() != null) return new TextStyle(json, modStyles.getNameStyle());
        return new TextStyle(json);
    }

    /**
     * Copies colour, font family, font weight and both margins from the loaded "name" style, but
     * not the text size; the text comes from the argument.
     */
    public static TextStyle createNameStyle(String text) {
        if (modStyles != null && modStyles.getNameStyle() != null) {
            TextStyle cf = new TextStyle(text);
            if (modStyles.getNameStyle() != null) {
                cf.textColor = modStyles.getNameStyle().textColor;
                cf.fontFamily = modStyles.getNameStyle().fontFamily;
                cf.fontWeight = modStyles.getNameStyle().fontWeight;
                cf.marginLeft = modStyles.getNameStyle().marginLeft;
                cf.marginRight = modStyles.getNameStyle().marginRight;
            }
            return cf;
        }
        return new TextStyle(text);
    }

    public static TextStyle createShortContentStyle(JSONObject json) {
        if (modStyles != null && modStyles.getShortContentStyle() != null) return new TextStyle(json, modStyles.getShortContentStyle());
        return new TextStyle(json);
    }

    /**
     * Works like the string overload of createNameStyle, but copies from the "shortcontent" style.
     */
    public static TextStyle createShortContentStyle(String text) {
        if (modStyles != null && modStyles.getShortContentStyle() != null) {
            TextStyle cf = new TextStyle(text);
            if (modStyles.getShortContentStyle() != null) {
                cf.textColor = modStyles.getShortContentStyle().textColor;
                cf.fontFamily = modStyles.getShortContentStyle().fontFamily;
                cf.fontWeight = modStyles.getShortContentStyle().fontWeight;
                cf.marginLeft = modStyles.getShortContentStyle().marginLeft;
                cf.marginRight = modStyles.getShortContentStyle().marginRight;
            }
            return cf;
        }
        return new TextStyle(text);
    }

    /**
     * A null json yields a style with empty text and all other fields at their defaults.
     */
    public static TextStyle createTextStyle(JSONObject json) {
        if (json != null) {
            return new TextStyle(json);
        } else {
            return new TextStyle("");
        }
    }

    /**
     * Each call that has a "style" key replaces modStyles entirely, while body merges build up on
     * the shared body style. If "style" is not an object, optJSONObject gives null and the new
     * ModStyles stays empty.
     */
    public static void loadStyles(JSONObject json) {
        if (json != null && json.has("style")) {
            modStyles = new ModStyles(json.optJSONObject("style"));
        }
    }

    private static class ModStyles {
        private TextStyle modContentStyle;
        private TextStyle modNameStyle;
        private TextStyle nameStyle;
        private TextStyle shortContentStyle;
        private IconStyle iconStyle;
        private CoverStyle coverStyle;

        /**
         * Each key is parsed on its own; an entry that is not a JSON object is logged and left
         * null without affecting the others.
         */
        public ModStyles(JSONObject json) {
            if (json == null) return;
            if (json.has("modname")) {
                try {
                    modNameStyle = new TextStyle(json.getJSONObject("modname"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("modcontent")) {
                try {
                    modContentStyle = new TextStyle(json.getJSONObject("modcontent"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("cover")) {
                try {
                    coverStyle = new CoverStyle(json.getJSONObject("cover"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("icon")) {
                try {
                    iconStyle = new IconStyle(json.getJSONObject("icon"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("body")) {
                try {
                    // The body entry is not stored here; it is merged straight into the shared
                    // body style.
                    BodyStyle css = new BodyStyle(json.getJSONObject("body"));
                    StyleManager.getBodyStyle().merge(css);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("name")) {
                try {
                    nameStyle = new TextStyle(json.getJSONObject("name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (json.has("shortcontent")) {
                try {
                    shortContentStyle = new TextStyle(json.getJSONObject("shortcontent"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns the style parsed from the "cover" entry.
         */
        public CoverStyle getModNameStyle() {
            return coverStyle;
        }

        /**
         * Returns the style parsed from the "icon" entry.
         */
        public IconStyle getModContentStyle() {
            return iconStyle;
        }

        public TextStyle getModContentStyle2() {
            return modContentStyle;
        }

        public TextStyle getModNameStyle2() {
            return modNameStyle;
        }

        public TextStyle getNameStyle() {
            return nameStyle;
        }

        public TextStyle getShortContentStyle() {
            return shortContentStyle;
        }
    }
}
