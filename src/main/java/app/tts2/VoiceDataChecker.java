/*
 * Both checks read TtsManager's engine and answer false while there is none. One tests the chosen
 * voice language; the other only tests that the engine lists any voice.
 */
package app.tts2;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Locale;
import java.util.Set;

/** Checks that the engine in use holds a voice for the chosen voice language. */
class VoiceDataChecker {
    static boolean isDataAvailable(Context context) {
        TtsManager manager = TtsManager.getInstance(context);
        TextToSpeech tts = manager.tts;
        if (tts == null) {
            return false;
        }
        Locale locale = ContextLocaleWrapper.getLocale(context, TtsPreferences.INSTANCE.getVoiceLanguage());
        // isLanguageAvailable returns negative codes for missing data or an unsupported language,
        // so >= LANG_AVAILABLE accepts language, country and variant matches alike.
        return tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE;
    }

    static boolean isVoiceListed(Context context) {
        TextToSpeech tts = TtsManager.getInstance(context).tts;
        if (tts == null) {
            return false;
        }
        Set<Voice> voices = tts.getVoices();
        return voices != null && !voices.isEmpty();
    }
}
