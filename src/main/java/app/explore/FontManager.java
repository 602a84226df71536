/*
 * Supplies Typefaces for numeric font codes through a lazily created singleton: codes of 10 or
 * more load files from a configured directory, code 2 maps to system Roboto Condensed, and style 2
 * selects bold.
 */
package app.explore;

import android.graphics.Typeface;

import app.AppSettings;

public class FontManager {
    /**
     * Must be set before codes of 10 or more are requested, or the path starts with "null".
     */
    private String fontDir;
    private Typeface robotoCondensedBold;
    private Typeface robotoCondensedRegular;

    /**
     * Asset paths are read from the app's assets after their prefix is stripped, others from the
     * file system; any failure yields Typeface.DEFAULT, which getTypeface uses as its failure
     * signal.
     */
    private Typeface loadTypeface(String path) {
        Typeface typeface = Typeface.DEFAULT;
        try {
            if (ExploreFiles.isAssetPath(path)) {
                typeface = Typeface.createFromAsset(AppSettings.getContext().getAssets(), ExploreFiles.stripAssetPrefix(path));
            } else {
                typeface = Typeface.createFromFile(ExploreFiles.stripFilePrefix(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeface;
    }

    private static FontManager instance;

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * Cached after the first call; a failed load caches Typeface.DEFAULT, so the file is tried
     * only once. The regular variant works the same way.
     */
    private Typeface getRobotoCondensedBold() {
        if (robotoCondensedBold == null) {
            try {
                robotoCondensedBold = Typeface.createFromFile("/system/fonts/RobotoCondensed-Bold.ttf");
            } catch (Exception e) {
                robotoCondensedBold = Typeface.DEFAULT;
            }
        }
        return robotoCondensedBold;
    }

    private Typeface getRobotoCondensedRegular() {
        if (robotoCondensedRegular == null) {
            try {
                robotoCondensedRegular = Typeface.createFromFile("/system/fonts/RobotoCondensed-Regular.ttf");
            } catch (Exception e) {
                robotoCondensedRegular = Typeface.DEFAULT;
            }
        }
        return robotoCondensedRegular;
    }

    /**
     * Example: code 12 with style 2 in English loads fontDir/font_12_bold.ttf, retrying
     * font_12.ttf on failure; other languages get DEFAULT. Below 10, codes other than 2 give
     * DEFAULT_BOLD for style 2 and DEFAULT otherwise.
     */
    public Typeface getTypeface(int typefaceCode, int typefaceStyle) {
        if (typefaceCode >= 10) {
            if (LanguageHelper.getInstance().isEnglish(AppSettings.getContext())) {
                Typeface typeface;
                if (typefaceStyle == 2) {
                    typeface = loadTypeface(fontDir + "/font_" + typefaceCode + "_bold.ttf");
                } else {
                    typeface = loadTypeface(fontDir + "/font_" + typefaceCode + ".ttf");
                }
                // Fall back to the regular font file when the bold one could not be loaded
                if (typeface == Typeface.DEFAULT) {
                    typeface =loadTypeface(fontDir + "/font_" + typefaceCode + ".ttf");
                }
                return typeface;
            }
            return Typeface.DEFAULT;
        } else {
            if (typefaceCode == 2) {
                if (typefaceStyle == 2) {
                    return getRobotoCondensedBold();
                } else {
                    return getRobotoCondensedRegular();
                }
            }
            if (typefaceStyle == 2) {
                return Typeface.DEFAULT_BOLD;
            }
        }
        return Typeface.DEFAULT;
    }

    public void setFontDir(String fontDir) {
        this.fontDir = fontDir;
    }
}
