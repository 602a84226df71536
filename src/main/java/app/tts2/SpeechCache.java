/*
 * Points at the tts folder in the app's cache directory. Each get builds a new handle, and clear
 * empties that folder.
 */
package app.tts2;

import android.content.Context;

import java.io.File;

/** Speech synthesized to files by the TTS engine, kept in the app's cache folder. */
public class SpeechCache {
    private final File dir;

    private SpeechCache(File dir) {
        this.dir = dir;
    }

    public static SpeechCache get(Context context) {
        return new SpeechCache(new File(context.getCacheDir(), "tts"));
    }

    /** Deletes every cached utterance, e.g. after the engine changed. */
    public void clear() {
        // A missing folder makes listFiles return null, and clear then does nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
