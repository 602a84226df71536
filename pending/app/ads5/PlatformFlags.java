/*
 * Keeps one process-wide integer of bit flags that describes the runtime environment. The static
 * initializer sets bit 2 when MediaUtils reports ExoPlayer and bit 1 when Unity is detected. The
 * setters and mark methods later turn on bits 4 and 8 or toggle bits 16 and 32. reportFlags posts
 * a task that hands the value to FlagReporter.
 */
package app.ads5;

import android.content.Context;

public abstract class PlatformFlags {

    public static int flags;

    static {
        if (MediaUtils.isExoPlayerPresent()) {
            flags |= 2;
        }

        if (isUnityPresent()) {
            flags |= 1;
        }
    }

    public static int getFlags() {
        return flags;
    }

    public static void setBit16(final boolean enabled) {
        if (enabled) {
            flags |= 16;
            return;
        }
        // Clears only bit 16 and keeps the others, so 50 (32|16|2) becomes 34.
        flags &= ~16;
    }

    public static void reportFlags(final Context context) {
        // The lambda reads flags when it runs, not when it is posted, so changes made in between
        // are reported.
        ThreadUtils.post(() ->
            FlagReporter.get(context).report(flags)
        );
    }

    public static void setBit32(final boolean enabled) {
        if (enabled) {
            flags |= 32;
            return;
        }
        flags &= ~32;
    }

    // Detects Unity either by its player activity class or by its native library
    public static boolean isUnityPresent() {
        try {
            Class.forName("com.unity3d.player.UnityPlayerActivity");
            return true;
        } catch (Throwable err) {
            // Reached only when the class lookup threw, so the native library is the second
            // chance.
            try {
                Runtime.getRuntime().loadLibrary("unity");
                return true;
            } catch (Throwable err2) {
                return false;
            }
        }
    }

    public static void markBit8() {
        flags |= 8;
    }

    public static void markBit4() {
        flags |= 4;
    }
}
