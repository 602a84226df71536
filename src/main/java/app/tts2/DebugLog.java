/*
 * Writes messages to logcat at debug level under the tag TTS.
 */
package app.tts2;

import android.content.Context;
import android.util.Log;

/** Debug log of the TTS engine set-up. */
class DebugLog {
    static void log(String message) {
        Log.d("TTS", message);
    }

    static void logWithContext(Context context, String message) {
        Log.d("TTS", message);
    }
}
