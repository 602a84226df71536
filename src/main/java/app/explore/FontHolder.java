/*
 * Provides one shared Typeface. It is loaded lazily from the system Roboto font file on first
 * request and then cached; if loading throws, the platform default typeface is cached instead.
 */
package app.explore;

import android.graphics.Typeface;

public class FontHolder {
    private Typeface typeface;
    private static FontHolder instance;

    private FontHolder() {
    }

    public static synchronized FontHolder getInstance() {
        if (instance == null) {
            instance = new FontHolder();
        }
        return instance;
    }

    public Typeface getTypeface() {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromFile("/system/fonts/Roboto-Regular.ttf");
            } catch (Exception e) {
                e.printStackTrace();
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
