/*
 * Keeps one shared instance whose ready flag is set through load and read through isReady. Its
 * public fields are read and written directly by other TTS classes.
 */
package app.tts2;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the TTS engine: whether it is ready to speak, and the engines walked through by the
 * voice data checks.
 */
public class EngineRegistry {
    private static final EngineRegistry INSTANCE = new EngineRegistry();

    public int index = 0;
    public final List<TextToSpeech.EngineInfo> engines = new ArrayList<>();
    public boolean picoSelected = false;
    public String picoLabel = "";
    public JSONArray picoVoices = new JSONArray();
    /**
     * volatile, so a value that load writes on one thread is seen by isReady on another.
     */
    private volatile boolean ready = false;

    public static EngineRegistry instance() {
        return INSTANCE;
    }

    public void load(Context context, boolean ready) {
        this.ready = ready;
    }

    public boolean isReady(Context context) {
        return ready;
    }
}
