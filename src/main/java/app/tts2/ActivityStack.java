/*
 * The static checks read the mute flags from TtsPreferences. The singleton's methods act on the
 * engine held by TtsManager's instance: they cut off speech, shut the engine down, or save a
 * picked engine's name and label for the next start. BaseSpeaker.speak asks isSpeechBlocked before
 * isSpeechSuspended.
 */
package app.tts2;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

/**
 * TTS side helper of TtsManager: records its events and applies or resets the chosen engine.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    public static ActivityStack instance() {
        return INSTANCE;
    }

    /** All of the app's sound is muted: no voice at all. */
    public static boolean isSpeechBlocked(Context context) {
        return TtsPreferences.INSTANCE.isAllSoundMuted();
    }

    /** The coach's speaker is muted in the sound settings. */
    public static boolean isSpeechSuspended() {
        return TtsPreferences.INSTANCE.isSpeakerMute();
    }

    public void logEvent(String event, String detail, boolean success) {
        Log.d("TTS", event + ": " + detail + (success ? "" : " (failed)"));
    }

    /** Shuts the current engine down; the next speak creates it again. */
    public void resetEngine(Context context) {
        // Makes the same call as release.
        TtsManager.getInstance(context).stopTts();
    }

    /** Cuts off what the device engine is saying; the engine stays up. */
    public void stopSpeaking(Context context) {
        // A null tts means no engine exists, so there is nothing to stop, and no engine is created
        // here.
        TextToSpeech engine = TtsManager.getInstance(context).tts;
        if (engine != null) {
            engine.stop();
        }
    }

    /** Lets go of the TTS engine before the app restarts; it is created again when next needed. */
    public void release(Context context) {
        TtsManager.getInstance(context).stopTts();
    }

    /** Stores the engine as the one TtsManager starts; a null engine changes nothing. */
    public void applyEngine(Context context, TextToSpeech.EngineInfo engine) {
        if (engine == null) {
            return;
        }
        // The package name and the label are each stored in their own preference.
        TtsPreferences.INSTANCE.setEngineName(engine.name);
        TtsPreferences.INSTANCE.setEngineLabel(engine.label);
    }
}
