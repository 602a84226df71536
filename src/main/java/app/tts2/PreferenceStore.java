/*
 * Opens the private SharedPreferences file "SevenMins-TTS" through a context taken from
 * PrefsProvider; synchronized, so concurrent callers run it one at a time.
 */
package app.tts2;

import android.content.Context;
import android.content.SharedPreferences;

class PreferenceStore {

    static synchronized SharedPreferences getPreferences(Context context) {
        Context application = app.core.PrefsProvider.INSTANCE.getProtectedContext(context, "SevenMins-TTS");
        return application.getSharedPreferences("SevenMins-TTS", Context.MODE_PRIVATE);
    }

}
