/*
 * A lazily created singleton that caches three Typefaces. Each one is loaded on its first request
 * and the same object is returned after that. The two Montserrat fonts come from app resources,
 * and the bold Roboto font is read from a system font file path. If a load fails, a default
 * typeface is stored in its place. That fallback is cached as well, so the load is not tried again
 * while the instance lives.
 */
package app.prefs;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public class FontCache {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static FontCache instance;

    private FontCache() {
    }

    public synchronized static FontCache getInstance() {
        if (instance == null) {
            instance = new FontCache();
        }
        return instance;
    }

    private Typeface primaryFont;
    private Typeface secondaryFont;
    private Typeface robotoBold;

    /**
     * The context matters only on the first successful call; once a font is cached, later calls
     * ignore their argument.
     */
    public Typeface getPrimaryFont(Context context) {
        if (primaryFont == null) {
            try {
                primaryFont = ResourcesCompat.getFont(context, R.font.montserrat);

            } catch (Exception e) {
                e.printStackTrace();
                // The fallback fills the field, so later calls return DEFAULT without trying the
                // resource again.
                primaryFont = Typeface.DEFAULT;
            }
        }
        return primaryFont;
    }

    public Typeface getSecondaryFont(Context context) {
        if (secondaryFont == null) {
            try {
                secondaryFont = ResourcesCompat.getFont(context, R.font.montserrat_medium);
            } catch (Exception e) {
                e.printStackTrace();
                secondaryFont = Typeface.DEFAULT;
            }
        }
        return secondaryFont;
    }

    /**
     * Needs no Context because it reads an absolute path. If the file is missing or unreadable,
     * createFromFile throws, and DEFAULT_BOLD is cached instead.
     */
    public Typeface getRobotoBold() {
        if (robotoBold == null) {
            try {
                robotoBold = Typeface.createFromFile("/system/fonts/Roboto-Bold.ttf");
            } catch (Exception e) {
                e.printStackTrace();
                robotoBold = Typeface.DEFAULT_BOLD;
            }
        }
        return robotoBold;
    }

}
