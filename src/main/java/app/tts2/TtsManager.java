/*
 * Keeps one shared TextToSpeech engine and drives its life cycle: choosing an engine, checking its
 * voice data through a CHECK_TTS_DATA activity result, initializing it with the saved voice
 * language or English, and speaking text. TtsPreferences holds the engine name and label, the
 * voice-config JSON, the language, the volume and one-time dialog flags, while EngineRegistry
 * holds readiness and the engine list walked during checks. Init is asynchronous: initTts creates
 * the engine, InitListener configures it on a worker thread, then posts runPendingAction to the UI
 * thread so a speak queued by speakAsync runs. Hosts pass an Activity to getInstance so dialogs
 * can appear, and forward activity results to onVoiceCheckResult.
 */
package app.tts2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.SpeechCallback;

public class TtsManager implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Lazily created singleton; getInstance builds it on first call and the shown code keeps it
     * for the life of the process.
     */
    private static TtsManager instance;
    private ProgressDialog loadingDialog;
    /**
     * Read from preferences once, when the class loads; setVolume keeps this field and the stored
     * preference in step. speakToTts sends it as a float in a Bundle, while SpeakTask sends it as
     * a string in a HashMap.
     */
    private static float volume = TtsPreferences.INSTANCE.getTtsVoiceVolume();
    /**
     * Set true by the utterance listener's onStart and false by its onDone and onError, so it
     * follows the most recent utterance reported by the engine.
     */
    private static volatile boolean speaking = false;
    public TextToSpeech tts;

    /**
     * Gates the first-run UI: while false, initTts shows the install progress dialog, showLoading
     * shows its spinner, and onVoiceCheckResult may show the not-installed dialog. It becomes true
     * in showEngineDialog and after a voice check succeeds, and checkEngineData passes it as
     * skipCheck.
     */
    public volatile boolean engineReady = false;
    /**
     * Read in onDone: audio focus is released there only while this is false, and speakToTts sets
     * it to false before each speak.
     */
    private volatile boolean speakPending = false;
    /**
     * Set at the end of every init callback, whatever the status, so it means "onInit has run"
     * rather than "init succeeded".
     */
    public volatile boolean initDone = false;
    /**
     * Counts retries after a failed onInit; the failure branch retries only while this is below 1,
     * so at most one relaunch follows a failure.
     */
    public int initRetryCount = 0;
    /**
     * Tracks whether focus was granted, so a repeated onStart does not request it again and
     * abandon is only called while focus is held.
     */
    private boolean audioFocusHeld = false;

    public boolean enabled = true;

    /**
     * Thread that runs fakeProgress; stopTts and the install dialog's cancel button interrupt it
     * and clear the reference.
     */
    private Thread progressThread = null;
    private FakeProgress fakeProgress;

    /**
     * The install progress dialog built by showInstallDialog; setProgressValue and dismissDialog
     * only touch it from the UI thread and only while it is showing.
     */
    AlertDialog dialog;

    /**
     * Guards the language setup in InitListener and the shutdown in stopTts, so tts cannot be shut
     * down and nulled between isLanguageAvailable and setLanguage.
     */
    private final Object lock = new Object();

    /**
     * When true, speakAsync returns at once and speakToTts reports the text to its callback
     * without speaking, so callers that wait for completion still continue.
     */
    boolean disabled = false;

    /**
     * The engine calls onInit once per TextToSpeech created by initTts; the work is moved to a new
     * thread so the language queries and preference writes do not run on the calling thread.
     */
    private class InitListener implements TextToSpeech.OnInitListener {
        public void onInit(final int status) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    // Cancelling the simulated progress makes FakeProgress stop its slow climb and
                    // animate to 100, on success and failure alike.
                    if (fakeProgress != null) {
                        fakeProgress.setCancelled(true);
                    }
                    if (status == TextToSpeech.SUCCESS) {
                        try {
                            if (tts != null) {
                                String voice_Language = TtsPreferences.INSTANCE.getVoiceLanguage();
                                // The stored language code is turned into a Locale through
                                // ContextLocaleWrapper, using the application context.
                                Locale currentLocale = ContextLocaleWrapper.getLocale(appContext, voice_Language);
                                synchronized (lock) {
                                    int language_status = tts.isLanguageAvailable(currentLocale);
                                    // Any of the three "available" codes is accepted; the
                                    // missing-data and not-supported codes fall through to the
                                    // English attempt below.
                                    if (language_status == TextToSpeech.LANG_AVAILABLE || language_status == TextToSpeech.LANG_COUNTRY_AVAILABLE
                                            || language_status == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                                        //Use Local Language
                                        ActivityStack.instance().logEvent("TTS1_init", "locale=" + currentLocale, true);
                                        tts.setLanguage(currentLocale);
                                        tts.setSpeechRate(0.9f);
                                        tts.setPitch(1.0f);
                                        // EngineRegistry.load is called with true only here and in
                                        // the English branch, after a language has been set;
                                        // initTts and stopTts call it with false, and the speak
                                        // paths check EngineRegistry.isReady before speaking.
                                        EngineRegistry.instance().load(appContext, true);
                                        // For this one engine package the data-not-installed flag
                                        // is cleared when the preferred locale works, and set
                                        // again below whenever the fallback branch is taken, even
                                        // if English succeeds.
                                        if (TextUtils.equals(getEnginePackage(appContext),
                                                "com.samsung.SMT")) {
                                            TtsPreferences.INSTANCE
                                                    .setTtsDataNotInstall(false);
                                        }
                                        DebugLog.log("init success currentLocale=" + currentLocale
                                                + ",voice_language=" + voice_Language);
                                    } else {
                                        //local language not supported by TTS -> English
                                        Locale englishLocale = Locale.ENGLISH;
                                        int language_status_default = tts
                                                .isLanguageAvailable(englishLocale);
                                        if (language_status_default == TextToSpeech.LANG_AVAILABLE
                                                || language_status_default == TextToSpeech.LANG_COUNTRY_AVAILABLE
                                                || language_status_default == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                                            ActivityStack.instance().logEvent("TTS1_init", "locale=" + englishLocale, true);
                                            tts.setLanguage(englishLocale);
                                            tts.setSpeechRate(0.9f);
                                            tts.setPitch(1.0f);
                                            EngineRegistry.instance().load(appContext, true);
                                            DebugLog.log("init success currentLocale=" + englishLocale
                                                    + ",voice_language=" + voice_Language);
                                        } else {
                                            DebugLog.log("init fail currentLocale=" + currentLocale
                                                    + ",voice_language=" + voice_Language);
                                            ActivityStack.instance().logEvent("TTS1_init", "fail", false);
                                            // Neither locale is usable, so the engine is shut
                                            // down; tts is null afterwards, which is why the
                                            // feature check below tests tts again.
                                            stopTts();
                                        }

                                        if (TextUtils.equals(getEnginePackage(appContext),
                                                "com.samsung.SMT")) {
                                            TtsPreferences.INSTANCE
                                                    .setTtsDataNotInstall(true);
                                        }
                                    }
                                }
                                DebugLog.log("TTSInit End time=" + System.currentTimeMillis());
                                // Elapsed init time in whole seconds by integer division; for
                                // example a start 4700 ms earlier logs "4".
                                ActivityStack.instance().logEvent("TTS1_init_time",
                                                (System.currentTimeMillis() - initStartTime) / 1000 + "",
                                        true);
                            } else {
                                ActivityStack.instance().logEvent("TTS1_init_fail",
                                        "tts=null", false);
                            }

                            // For this engine package the current voice's feature set is scanned;
                            // any feature containing "notInstalled" marks voice data as missing,
                            // and that flag is later read by checkEngineInstall to decide whether
                            // to show the data-missing dialog.
                            if (TextUtils.equals(getEnginePackage(appContext),
                                    "com.google.android.tts") && tts != null) {
                                Voice voice = tts.getVoice();
                                if (voice != null) {
                                    Set<String> features = voice.getFeatures();
                                    if (features != null) {
                                        boolean notInstalled = false;
                                        Iterator<String> it = features.iterator();
                                        while (it.hasNext()) {
                                            String s = it.next();
                                            if (s != null && s.contains("notInstalled")) {
                                                notInstalled = true;
                                                break;
                                            }
                                        }
                                        TtsPreferences.INSTANCE
                                                .setTtsDataNotInstall(notInstalled);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ActivityStack.instance().logEvent("TTS1_init_fail",
                                    e.getClass() + " " + e.getMessage(), false);
                        }
                    } else {
                        try {
                            // A non-success status: the engine is shut down first so the retry
                            // below starts from a null tts, which initTts needs before it creates
                            // a new engine.
                            stopTts();

                            // Only the first failure relaunches the data check (request code
                            // CHECK_VOICE_DATA_PASS, since showEngines is false) and restarts
                            // init; the counter is raised after the restart, so a later failed
                            // onInit sees 1 and only logs.
                            if (initRetryCount < 1) {
                                // Re-launch the voice data check once
                                checkEngineData(findActivity(), TtsPreferences.INSTANCE.getEngineName(), false);
                                startInit(null);
                                initRetryCount++;
                            }

                            ActivityStack.instance().logEvent("TTS1init_fail",
                                    "status=" + status, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Mark init done regardless of success/failure
                    initDone = true;

                    // Run any pending action after init completes
                    Activity activity = findActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // The progress is cancelled again here only when the engine was
                                // never marked ready, covering a FakeProgress started after the
                                // first cancel.
                                if (!engineReady && fakeProgress != null) {
                                    fakeProgress.setCancelled(true);
                                }
                                runPendingAction();
                            }
                        });
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * The Context argument is not read; the label, like the package and language returned by the
     * two accessors below, comes straight from TtsPreferences.
     */
    public static String getEngineLabel(Context context) {
        return TtsPreferences.INSTANCE.getEngineLabel();
    }

    public static String getEnginePackage(Context context) {
        return TtsPreferences.INSTANCE.getEngineName();
    }

    public static String getVoiceLanguage(Context context) {
        return TtsPreferences.INSTANCE.getVoiceLanguage();
    }

    @NonNull
    public Locale locale = Locale.getDefault();

    /**
     * Synchronized so concurrent first calls build one instance; every call also runs setContext,
     * so the latest Activity passed becomes the host for dialogs.
     */
    public static synchronized TtsManager getInstance(Context context) {

        if (instance == null) {
            instance = new TtsManager(context);
        }

        instance.setContext(context);
        return instance;
    }

    private WeakReference<Activity> activityRef = null;

    /**
     * The Activity is held weakly, so this returns null once it has been collected or none was
     * given; every dialog and UI update in this class checks for null and then does nothing.
     */
    private Activity findActivity() {


        if (activityRef != null) {
            if (activityRef.get() != null) {
                return activityRef.get();
            }
        }
        return null;

    }

    /**
     * The action queued by speakAsync clears pendingAction itself inside onReady, so it runs once
     * per queueing.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.onReady();
        }
    }

    private AudioManager audioManager;
    public Context appContext;
    private final int stateFlag = 1;
    /**
     * Counts consecutive speak failures in speakToTts; it allows one engine reset per run of
     * failures and returns to 0 on the next successful speak.
     */
    private int speakErrorCount = 0;
    /**
     * Set in initTts when a new engine is created, and read by InitListener to log how long init
     * took.
     */
    private long initStartTime;

    /**
     * Has no methods; it is only passed through the speak methods.
     */
    public interface ResultCallback {
    }

    /**
     * Linear search by package name. It returns null for an empty name, an empty list or no match,
     * and skips engines whose own name is empty; for example, name "b" with engines [a, b] returns
     * the second entry.
     */
    public static TextToSpeech.EngineInfo findEngine(String engineName, List<TextToSpeech.EngineInfo> engines) {
        TextToSpeech.EngineInfo res = null;
        if (!TextUtils.isEmpty(engineName) && engines.size() >= 1) {
            Iterator<TextToSpeech.EngineInfo> it = engines.iterator();
            while (it.hasNext()) {
                TextToSpeech.EngineInfo engine = it.next();
                if (!TextUtils.isEmpty(engine.name)) {
                    if (engineName.equals(engine.name)) {
                        res = engine;
                        break;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Only an Activity replaces the weak reference, so calling with a Service or application
     * context keeps the previous Activity as dialog host, while appContext is always the
     * application context.
     */
    public void setContext(Context context) {
        if (context instanceof Activity) {
            activityRef = new WeakReference<Activity>((Activity) context);
        }
        this.appContext = context.getApplicationContext();
    }

    private TtsManager(Context context) {
        setContext(context);

        // Errors and exceptions from getSystemService are only printed, leaving audioManager unset
        // in that case.
        try {
            audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error ee) {
            ee.printStackTrace();
        }
    }

    public static void clearVoice(Context context) {
        TtsPreferences.INSTANCE.setVoiceLanguage("");
    }

    /**
     * Clears the one-time dialog flags, the default-engine flag, the voice config, the engine name
     * and label, and the voice language; with an empty engine name, a later startInit shows the
     * engine chooser while engineReady is false.
     */
    public static void resetSettings(Context context) {
        TtsPreferences.INSTANCE.setNoVoiceDataDialogShown(false);
        TtsPreferences.INSTANCE.setCheckedDefaultEngine(false);
        TtsPreferences.INSTANCE.setVoiceConfig("");
        TtsPreferences.INSTANCE.setTtsNotAvailableDialogShown(false);
        TtsPreferences.INSTANCE.setEngineName("");
        TtsPreferences.INSTANCE.setEngineLabel("");
        clearVoice(context);
    }

    public static boolean isTtsAvailable(Context context) {
        // A throwaway engine with no init listener, used only to list installed engines and shut
        // down at once; the result is true when at least one engine is listed.
        TextToSpeech testTTs = new TextToSpeech(context, null);
        List<TextToSpeech.EngineInfo> engines = testTTs.getEngines();
        boolean res = false;
        if (engines != null && engines.size() != 0) {
            res = true;
        }
        testTTs.shutdown();
        return res;
    }

    /**
     * Opens the system text-to-speech settings screen by its action string; if no activity handles
     * it, the error is only printed.
     */
    public static void openTtsSettings(Context context) {

        try {
            Intent settinsIntent = new Intent();
            settinsIntent.setAction("com.android.settings.TTS_SETTINGS");
            settinsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settinsIntent);
        } catch (ActivityNotFoundException nfe) {
            nfe.printStackTrace();
        }
    }

    /**
     * Asks the saved engine package to install its voice data; NEW_TASK is set because the context
     * passed may not be an Activity.
     */
    public static void openDataInstall(Context appContext2) {
        try {

            Intent data = new Intent();
            data.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
            data.setPackage(TtsPreferences.INSTANCE.getEngineName());
            data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext2.startActivity(data);

        } catch (ActivityNotFoundException nfe) {
            nfe.printStackTrace();
        }
    }

    /**
     * Opens a store search first pinned to the store app's package; if that throws anything, the
     * same intent is retried without a package so any handler of the URL can open it.
     */
    public static void openStoreSearch(Context appContext2) {
        try {

            Intent data = new Intent();
            data.setAction("android.intent.action.VIEW");
            data.setData(
                    Uri.parse("https://play.google.com/store/search?q=text to speech"));
            data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            data.setPackage("com.android.vending");
            appContext2.startActivity(data);

        } catch (Exception nfe) {
            nfe.printStackTrace();

            try {

                Intent data = new Intent();
                data.setAction("android.intent.action.VIEW");
                data.setData(
                        Uri.parse("https://play.google.com/store/search?q=text to speech"));
                data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext2.startActivity(data);

            } catch (Exception nfe222) {
                nfe222.printStackTrace();
            }
        }

    }

    /**
     * initialize TextToSpeech
     */
    public synchronized TextToSpeech initTts() {
        if (tts == null) {
            ActivityStack.instance().logEvent("TTS1_init", "start", true);
            initStartTime = System.currentTimeMillis();
            EngineRegistry.instance().load(appContext, false);
            String engineName = TtsPreferences.INSTANCE.getEngineName();
            if (!TextUtils.isEmpty(engineName)) {
                if (!engineReady) {
                    showInstallDialog();
                    fakeProgress = new FakeProgress();
                    progressThread = new Thread(fakeProgress);
                    progressThread.start();
                }
                tts = new TextToSpeech(appContext, new InitListener(), engineName);
            }
        }
        hideLoading();
        return tts;
    }

    private void requestAudioFocus(boolean request) {

        // Focus handling is skipped entirely unless the preference asks for it; the request is
        // transient with ducking on the music stream, and focus counts as held only when the
        // request is granted.
        if (TtsPreferences.INSTANCE.isSpeakerAudioFocusRequested()) {
            if (request && !audioFocusHeld) {
                audioFocusHeld = (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            } else if (!request && audioFocusHeld) {
                audioManager.abandonAudioFocus(this);
                audioFocusHeld = false;
            }
        }
    }

    public void speakSimple(String text) {
        speakWithListener(text, null);
    }

    /**
     * Runs the engine-walking data check only while no voice config is stored;
     * handleVoiceCheckResult writes the config, including a "failed" result, so later calls skip
     * the check.
     */
    public void checkVoiceData(Activity activity) {

        if (TextUtils.isEmpty(TtsPreferences.INSTANCE.getVoiceConfig())) {
            // Not finished checks of voice data installation
            launchDataCheck(activity, TtsPreferences.INSTANCE.getEngineName(), true, true);
        }
    }

    /** Checks the chosen engine's voice data again, as checkVoiceData does on a first check. */
    public void startVoiceCheck(Activity activity) {
        launchDataCheck(activity, TtsPreferences.INSTANCE.getEngineName(), true, true);
    }

    /**
     * Always shows the loading dialog, which also makes SpeakTask show the error dialog
     * afterwards.
     */
    public void speakWithListener(String text, ResultCallback callback) {
        this.speakAsync(text, true, callback);

    }

    public void speakWithLoading(String text, boolean showLoading) {
        this.speakAsync(text, showLoading, null);
    }

    /**
     * Set by speakAsync while the engine is not ready and run from InitListener on the UI thread;
     * a newer request overwrites an older one, so only the latest text is kept.
     */
    public PendingAction pendingAction;

    public interface PendingAction {
        void onReady();
    }

    /**
     * When EngineRegistry reports ready, a SpeakTask speaks at once; otherwise the engine is
     * restarted and a SpeakTask is queued for after init. The queued task is built with a null
     * callback.
     */
    public void speakAsync(final String text, final boolean showLoading, final ResultCallback callback) {

        if (disabled) {
            return;
        }

        Log.v("testTTS", "text=" + text);

        if (EngineRegistry.instance().isReady(appContext)) {
            new SpeakTask(callback, showLoading).execute(text);
        } else {
            stopTts();
            initTts();
            pendingAction = new PendingAction() {
                @Override
                public void onReady() {
                    new SpeakTask(null, showLoading).execute(text);
                    pendingAction = null;
                }
            };
        }
    }

    public void speakIfIdle(Context context, String text, boolean stop, SpeechCallback callback) {

        // Skips the request while the engine is still speaking, so a new text does not interrupt
        // or queue behind the current one.
        if (tts != null && tts.isSpeaking()) {
            return;
        }

        speakToTts(context, text, stop, callback);
    }

    public void speakToTts(Context context, String text, boolean stop) {
        speakToTts(context, text, stop, null);
    }

    /**
     * The text is lower-cased and a null or empty text becomes "". It is used as the utterance id
     * too, so the callback receives the spoken text. Nothing is spoken, and the callback is not
     * called, unless initTts returns an engine and EngineRegistry reports ready; stop picks
     * QUEUE_FLUSH over QUEUE_ADD.
     */
    public void speakToTts(Context context, String text, boolean stop, SpeechCallback callback) {


        if (disabled) {
            if (callback != null) {
                // The original text, before lower-casing, is what reaches the callback in this
                // disabled case.
                callback.onUtterance(text);
            }
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            text = text.toLowerCase();
        } else {
            text = "";
        }

        TextToSpeech init_tts = initTts();
        speakPending = false;
        if (init_tts != null && EngineRegistry.instance().isReady(context)) {

            try {
                Bundle params2 = new Bundle();
                params2.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);

                String futureText = text;

                int speech_result = init_tts.speak(futureText,
                        stop ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD,
                        params2, futureText);

                init_tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                    @Override
                    public void onError(String utteranceId) {
                        // On an error, focus is always released and the callback still fires, so
                        // callers see error and done the same way.
                        speaking = false;
                        requestAudioFocus(false);
                        if (callback != null) {
                            callback.onUtterance(utteranceId);
                        }
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        speaking = false;
                        if (!speakPending) {
                            requestAudioFocus(false);
                        }
                        if (callback != null) {
                            callback.onUtterance(utteranceId);
                        }
                    }

                    @Override
                    public void onStart(String utteranceId) {
                        speaking = true;
                        requestAudioFocus(true);
                    }
                });

                // On the first failure in a row the engine is reset through ActivityStack and
                // initTts runs again; later failures are only logged until a success sets the
                // count back to 0. For example, two failures in a row cause one reset and two log
                // events.
                if (speech_result == TextToSpeech.SUCCESS) {
                    speakErrorCount = 0;
                } else {
                    if (speakErrorCount < 1) {
                        ActivityStack.instance().resetEngine(context);
                        init_tts = initTts();
                        speakErrorCount++;
                    }
                    ActivityStack.instance().logEvent("TTS1_play_error", speech_result + "", false);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                ActivityStack.instance().logEvent("TTS1_play_ERROR",
                        e.getClass() + " " + e.getMessage(), false);
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    protected void showLoading() {
        // Any previous spinner is dismissed first so only one exists; a new one is shown only
        // while the engine is not ready and the Activity is not finishing.
        hideLoading();
        if (!engineReady) {
            try {

                Activity currentActivity = findActivity();
                if ((currentActivity != null) && (!currentActivity.isFinishing())) {

                    Log.v("testTTS", "showLoading context=" + currentActivity.toString());

                    loadingDialog = new ProgressDialog(currentActivity);
                    loadingDialog.setMessage(appContext.getString(StringRes.loading));
                    loadingDialog.setCancelable(true);
                    loadingDialog.setIndeterminate(true);
                    loadingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    protected void hideLoading() {
        try {
            Log.v("testTTS", "hideLoading indeterminateProgressDialog != null" + " ?" + (loadingDialog != null));
            // The field is cleared only when the dialog was showing and got dismissed; a dialog
            // that is not showing keeps its reference.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    Log.v("testTTS", "hideLoading indeterminateProgressDialog.isShowing()" + " ?" + loadingDialog.isShowing());
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the voices stored in the voice config as a single-choice dialog. The config is
     * expected to look like {"result":"success","data":"[...]"}, with data a JSON array of codes
     * such as "en-US". A failed or unreadable config sends the user to the generic voice-data
     * install screen instead.
     */
    public void showVoiceLanguageChooser(final Context hostContext, final DialogInterface.OnClickListener listener) {

        String voiceConfig = TtsPreferences.INSTANCE.getVoiceConfig();

        try {

            // Parsing runs before the empty check, so an empty config throws JSONException and
            // reaches the outer catch, which launches the data install intent.
            JSONObject voiceConfig2 = new JSONObject(voiceConfig);

            if (!voiceConfig.equals("") && !voiceConfig2.getString("result").equals("failed")) {
                String voice_language = TtsPreferences.INSTANCE.getVoiceLanguage();

                JSONArray voices;
                try {
                    voices = new JSONArray(voiceConfig2.getString("data"));
                    int i = 0;

                    String[] _voices = new String[voices.length()];
                    int defaultIndex = -1;
                    for (i = 0; i < voices.length(); i++) {

                        String voice = voices.optString(i);

                        // Preselects the saved language; if none matches, defaultIndex stays -1
                        // and no item is checked.
                        if (voice.equals(voice_language)) {
                            defaultIndex = i;
                        }

                        String[] array = voice.split("-");
                        Locale currentLocale = hostContext.getResources().getConfiguration().locale;
                        // One part gives a language-only name, and two or more give "language -
                        // country" in the host's locale, with extra parts ignored; for example
                        // "fr-CA" becomes language fr with country CA.
                        if (array.length == 1) {

                            Locale locale = new Locale(array[0]);
                            String voice_name = locale.getDisplayLanguage(currentLocale);
                            _voices[i] = voice_name;

                        } else if (array.length > 1) {
                            Locale locale = new Locale(array[0], array[1]);
                            String voice_name = locale.getDisplayLanguage(currentLocale) + " - " + locale.getDisplayCountry(currentLocale);
                            _voices[i] = voice_name;

                        } else {
                            _voices[i] = "";
                        }
                    }

                    Activity currentActivity = findActivity();

                    if (currentActivity == null) {
                        return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);

                    final JSONArray _voices2 = voices;

                    // On a pick the chosen code is saved, the engine is restarted so InitListener
                    // applies the new language, and SpeechCache is cleared before the caller's
                    // listener is told.
                    builder.setSingleChoiceItems(_voices, defaultIndex,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    try {
                                        TtsPreferences.INSTANCE.setVoiceLanguage(
                                                _voices2.getString(which));
                                        ActivityStack.instance().logEvent("TTS1_click_change_tts_language", "",
                                                false);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                    stopTts();
                                    initTts();
                                    SpeechCache.get(hostContext).clear();
                                    if (listener != null) {
                                        listener.onClick(dialog, which);
                                    }
                                }
                            });

                    builder.show();

                } catch (JSONException e) {
                    e.printStackTrace();

                    try {
                        Intent data = new Intent();
                        data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        data.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                        hostContext.startActivity(data);

                    } catch (ActivityNotFoundException nfe) {
                        e.printStackTrace();
                    }
                }

            } else {

                try {
                    Intent data = new Intent();
                    data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    data.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                    hostContext.startActivity(data);

                } catch (ActivityNotFoundException nfe) {
                    nfe.printStackTrace();
                    Toast.makeText(hostContext, hostContext.getString(StringRes.tts_unavailable), Toast.LENGTH_LONG).show();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();

            try {
                Intent data = new Intent();
                data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                data.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                hostContext.startActivity(data);

            } catch (ActivityNotFoundException nfe) {
                nfe.printStackTrace();
            }
        }
    }

    /**
     * Shows a guide with two actions, a store search for engines or the engine chooser. It is
     * shown only when the current Activity is an AppCompatActivity, and any exception is
     * swallowed.
     */
    private void showMoreEngines(ResultCallback callback) {
        try {
            GuideFragment frag = new GuideFragment();

            frag.setFirstClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityStack.instance().logEvent("TTS1_not_hear_voice", "click_more_tts_engine", false);
                    openStoreSearch(appContext);
                }
            });

            frag.setSecondClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityStack.instance().logEvent("TTS1_not_hear_voice", "click_choose_tts_engine", false);
                    showEngineDialog(appContext);
                }
            });

            Activity activity = findActivity();

            if (activity != null) {
                if (activity instanceof AppCompatActivity) {
                    frag.show(((AppCompatActivity) activity).getSupportFragmentManager(),
                            "TTSLibNotHearDialog");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shown after each SpeakTask that displayed the loading spinner; the negative button leads to
     * the more-engines guide.
     */
    public void showErrorDialog(ResultCallback callback) {
        try {
            Activity activity = findActivity();

            if (activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(StringRes.cannot_hear_voice);

                builder.setPositiveButton(StringRes.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(StringRes.more_tts_engines, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showMoreEngines(null);
                    }
                });

                builder.create();
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The class passed in is kept for the confirm button of the voice-not-installed dialog. With
     * no saved engine and the engine not ready, the user is asked to pick one; otherwise initTts
     * runs and hides the spinner shown here.
     */
    public void startInit(Class<?> activityClass) {

        String engine = TtsPreferences.INSTANCE.getEngineName();

        if (activityClass != null) {
            nextActivity = activityClass;
        }
        showLoading();

        DebugLog.log("start initTTS: " + engine);

        if (!engineReady && TextUtils.isEmpty(engine)) {
            showEngineDialog(appContext);
        } else {
            initTts();
        }

    }

    private Class<?> nextActivity = null;

    public void showEngineDialog(final Context context) {
        // Marks the engine ready before the choice is made, so later initTts calls skip the
        // install dialog and checkEngineData passes true as skipCheck.
        getInstance(context).engineReady = true;
        // A temporary engine used only to list the installed engines; it is shut down at the end
        // of this method, while the click handler keeps using the captured EngineInfo list.
        final TextToSpeech textToSpeech = new TextToSpeech(context, null);
        final List<TextToSpeech.EngineInfo> engines = textToSpeech.getEngines();
        int num = engines.size();
        if (num > 0) {

            String[] choiceItems = new String[num];
            for (int i = 0; i < num; i++) {
                choiceItems[i] = engines.get(i).label;
            }

            Activity currentActivity = findActivity();

            if (currentActivity != null) {

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                    builder.setTitle(StringRes.choose_tts_engine);

                    builder.setSingleChoiceItems(choiceItems, -1,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    TextToSpeech.EngineInfo engine = engines.get(which);
                                    String current_engine = TtsPreferences.INSTANCE.getEngineName();
                                    ActivityStack.instance().logEvent("TTS1_tts_change", "TTS Engine change from=" + current_engine + ",to=" + engine.name, false);

                                    // Switching engines stops the current one, clears SpeechCache
                                    // and the saved language, stores the new name and label, then
                                    // runs a data check with showEngines false, so the result
                                    // comes back with request code CHECK_VOICE_DATA_PASS.
                                    stopTts();
                                    SpeechCache.get(context).clear();
                                    TtsManager.clearLanguage(context);
                                    TtsPreferences.INSTANCE.setEngineLabel(engine.label);
                                    TtsPreferences.INSTANCE.setEngineName(engine.name);
                                    TtsPreferences.INSTANCE.setPreferredEngineSelected(true);

                                    ActivityStack.instance().logEvent("TTS1_user_choose_engine", engine.name, false);

                                    showLoading();
                                    checkEngineData(currentActivity, engine.name, false);

                                    dialog.dismiss();
                                }
                            });
                    builder.create();
                    builder.show();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
        textToSpeech.shutdown();
        // Runs right after the chooser is shown; the spinner opened inside the click handler
        // appears later and is not affected.
        hideLoading();
    }

    public void showVoiceNotInstalledDialog(final Context hostContext, boolean isManual) {

        // Once either button has been pressed the flag is set, and this dialog does not appear
        // again.
        if (TtsPreferences.INSTANCE.isShowNoTtsTip()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
        builder.setTitle(StringRes.tts_unavailable_title);
        builder.setMessage(StringRes.tts_unavailable);

        // isManual only picks the confirm label; confirming opens the Activity class recorded by
        // startInit, if one was given.
        builder.setPositiveButton(isManual ? StringRes.confirm_manual : StringRes.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TtsPreferences.INSTANCE.setShowNoTtsTip(true);
                if (nextActivity != null) {
                    try {
                        Intent intent = new Intent(hostContext, nextActivity);
                        hostContext.startActivity(intent);
                    } catch (ActivityNotFoundException nfe) {
                        nfe.printStackTrace();
                        Context context = hostContext;
                        Toast.makeText(context, context.getString(StringRes.tts_unavailable), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        builder.setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TtsPreferences.INSTANCE.setShowNoTtsTip(true);
            }
        });

        builder.create();
        builder.show();
    }

    private void showDataMissingDialog(final String packageName) {


        // One-time dialog: the flag is set before the Activity lookup, so it counts as shown even
        // when no Activity is available.
        if (TtsPreferences.INSTANCE.hasShowNoVoiceDataDialog()) {
            return;
        }

        TtsPreferences.INSTANCE.setNoVoiceDataDialogShown(true);

        final Activity activity = findActivity();
        if (activity != null) {


            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(StringRes.voice_data_missing);

                    builder.setPositiveButton(StringRes.install, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openDataInstall(activity);
                            // For this engine package the voice config is emptied after opening
                            // the installer, so checkVoiceData runs the data check again on a
                            // later call.
                            if (TextUtils.equals(packageName, "com.samsung.SMT")) {
                                TtsPreferences.INSTANCE.setVoiceConfig(""); //empty voiceconfig
                            }
                        }
                    });

                    builder.setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create();
                    try {
                        builder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Built on the UI thread because initTts may run on a worker thread; any older install dialog
     * is dismissed first and the new one cannot be cancelled by back or outside touches.
     */
    private void showInstallDialog() {
        final Activity activity = findActivity();
        if (activity != null) {


            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    dismissDialog();

                    try {
                        dialog = new AlertDialog.Builder(activity)
                                .setTitle(StringRes.tts_init_title)
                                .setView(LayoutRes.progress_dialog)
                                .setPositiveButton(StringRes.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Cancel shuts the engine down and stops the progress
                                        // thread; the dialog itself closes because an AlertDialog
                                        // button dismisses it.
                                        if (tts != null) {
                                            tts.shutdown();
                                            tts = null;
                                        }
                                        if (null != progressThread) {
                                            progressThread.interrupt();
                                            progressThread = null;
                                        }

                                        ActivityStack.instance().logEvent("TTS1_init_dialog", "click_Cancel", false);

                                    }
                                }).setCancelable(false).create();

                        if (!activity.isFinishing()) {
                            dialog.show();
                            ActivityStack.instance().logEvent("TTS1_init_dialog", "pop", false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * EngineRegistry.load with false runs first, then the simulated progress is cancelled and its
     * thread interrupted, and finally the engine is stopped, shut down and nulled under lock so it
     * cannot overlap the language setup in InitListener.
     */
    public void stopTts() {

        EngineRegistry.instance().load(appContext, false);

        if (fakeProgress != null) {
            fakeProgress.setCancelled(true);
            fakeProgress = null;
        }
        if (null != progressThread) {
            progressThread.interrupt();
            progressThread = null;
        }
        synchronized (lock) {
            try {
                if (tts != null) {
                    tts.stop();
                    tts.shutdown();
                    tts = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void checkEngineInstall(final Context context) {

        // Acts only when init or a voice check has flagged data as missing; for one engine package
        // the dialog also needs VoiceDataChecker to report data unavailable or the voice unlisted,
        // and for the other package it is always shown.
        if (TtsPreferences.INSTANCE.isTtsDataNotInstalled()) {
            String engine_package = getEnginePackage(context);
            if (TextUtils.equals(engine_package, "com.google.android.tts")) {
                if (!VoiceDataChecker.isDataAvailable(context) || !VoiceDataChecker.isVoiceListed(context)) {
                    showDataMissingDialog(engine_package);
                }
            }
            // for Samsung TTS:
            else if (TextUtils.equals(engine_package, "com.samsung.SMT")) {
                showDataMissingDialog(engine_package);
            }
        }
    }

    /**
     * Handles only the two request codes this class uses; any other code returns false untouched.
     * A failed check hides the spinner and, while the engine is not ready, offers the
     * not-installed dialog, and a passing one calls initTts, which returns the engine already
     * restarted by handleVoiceCheckResult.
     */
    public boolean onVoiceCheckResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean dataAvailable = false;
        if (requestCode == CHECK_VOICE_DATA_PASS || requestCode == CHECK_VOICE_DATA_ENSURE_ENGINE) {
            dataAvailable = handleVoiceCheckResult(activity, resultCode, data, requestCode == CHECK_VOICE_DATA_ENSURE_ENGINE);
            if (!dataAvailable) {
                hideLoading();
                if (!engineReady) {
                    showVoiceNotInstalledDialog(activity, true);
                }
            } else {
                initTts();
            }
        }
        return dataAvailable;

    }

    /**
     * Turns a CHECK_TTS_DATA result into a stored voice config and picks the engine. In
     * engine-walking mode, each engine in EngineRegistry is checked in turn until one offers a
     * voice in the device's language; a recorded fallback engine is used at the end of the list,
     * and failing that the system default is applied and the more-engines guide shown. It returns
     * true only when an engine was accepted.
     */
    private boolean handleVoiceCheckResult(final Activity activity, int resultCode,
                                           Intent data, boolean showEngines) {
        boolean res = false;

        JSONObject obj = new JSONObject();
        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            res = true;
            // Once the default engine has been checked, engine walking is turned off and the
            // result is accepted as it stands.
            if (TtsPreferences.INSTANCE.hasCheckedDefaultEngine()) {
                showEngines = false;
            }
            TextToSpeech.EngineInfo engine = null;
            if (showEngines) {
                if (EngineRegistry.instance().index < EngineRegistry.instance().engines.size()) {
                    engine = EngineRegistry.instance().engines.get(EngineRegistry.instance().index);
                }
            }
            ArrayList<String> pass = (ArrayList<String>) data.getSerializableExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);
            // Without a voice list the method returns before writing any config, so checkVoiceData
            // will run again.
            if (pass == null) {
                return false;
            }
            JSONArray jsonArray = new JSONArray();
            Locale currentLocale = activity.getResources().getConfiguration().locale;
            boolean match = false;
            for (String s : pass) {
                if (s == null) {
                    continue;
                }
                String[] array = s.split("-");

                // match becomes true when any two-part code shares its display language with the
                // device locale; for example, "de-DE" matches a German device.
                if (showEngines && array != null && array.length == 2) {
                    Locale locale1 = new Locale(array[0]);
                    if (currentLocale != null) {
                        if (TextUtils.equals(currentLocale.getDisplayLanguage(), locale1.getDisplayLanguage())) {
                            match = true;
                        }
                    }
                }
                boolean b_OK = true;
                try {
                    // Drops duplicates: a code is skipped when an earlier one has the same number
                    // of parts and the same first part, or the same first two parts when longer.
                    // For example ["en-US","en-US-a","en-US-b","fr"] stores
                    // ["en-US","en-US-a","fr"].
                    for (int j = 0; j < jsonArray.length(); j++) {
                        String s2 = jsonArray.getString(j);
                        String[] a2 = s2.split("-");

                        if (a2.length == array.length) {
                            if (a2.length == 1) {
                                if (a2[0].equals(array[0])) {
                                    b_OK = false;
                                    break;
                                }
                            } else if (a2.length > 1) {
                                if (a2[0].equals(array[0])
                                        && a2[1].equals(array[1])) {
                                    b_OK = false;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (b_OK) {
                    jsonArray.put(s);
                }
            }
            // While walking engines, a result is rejected when no voice matched, no engine is at
            // the index, or the engine is the package named here; that package with a match is
            // remembered, with its label and voices, as a fallback.
            if (showEngines && (!match || engine == null || TextUtils.equals(engine.name, "com.svox.pico"))) {
                res = false;
                if (match && engine != null && TextUtils.equals(engine.name, "com.svox.pico")) {
                    EngineRegistry.instance().picoSelected = true;
                    EngineRegistry.instance().picoLabel = engine.label;
                    EngineRegistry.instance().picoVoices = jsonArray;
                }
            }
            if (!res) {
                // More engines remain, so the index advances and the next check starts; this call
                // returns false without writing config, and the next result arrives through
                // onVoiceCheckResult. With an empty engine list neither branch runs and false is
                // returned.
                if (EngineRegistry.instance().index < EngineRegistry.instance().engines.size() - 1) {
                    EngineRegistry.instance().index++;

                    launchDataCheck(activity, EngineRegistry.instance().engines.get(EngineRegistry.instance().index).name, true, true);

                } else if (EngineRegistry.instance().index == EngineRegistry.instance().engines.size() - 1) {
                    res = true;
                    // At the last engine, a remembered fallback is accepted with its stored
                    // voices, and the current EngineInfo is rewritten to carry its name and label.
                    if (EngineRegistry.instance().picoSelected) {
                        jsonArray = EngineRegistry.instance().picoVoices;
                        if (engine != null) {
                            engine.name = "com.svox.pico";
                            engine.label = EngineRegistry.instance().picoLabel;
                        }
                    } else {
                        // No engine qualified: the registry is reset and the system default engine
                        // is applied through ActivityStack; the guide is shown once per flag, and
                        // false is returned.
                        EngineRegistry.instance().index = 0;
                        EngineRegistry.instance().engines.clear();
                        TextToSpeech tts = new TextToSpeech(activity, null);
                        List<TextToSpeech.EngineInfo> engines = tts.getEngines();
                        String defaultEngine = tts.getDefaultEngine();
                        TextToSpeech.EngineInfo defaultEngineInfo = TtsManager.findEngine(defaultEngine, engines);
                        ActivityStack.instance().applyEngine(activity, defaultEngineInfo);
                        tts.shutdown();
                        if (!TtsPreferences.INSTANCE.hasShowTtsNotAvailableDialog()) {
                            ActivityStack.instance().logEvent("TTS1_set_default_engine", "no_avilable_engine", false);
                            getInstance(activity).showMoreEngines(null);
                            TtsPreferences.INSTANCE.setTtsNotAvailableDialogShown(true);
                        }
                        res = false;
                    }
                }
            }
            if (!res) {
                return false;
            }
            try {
                obj.put("result", "success");
                // data is stored as the string form of the array, which is why
                // showVoiceLanguageChooser reads it with getString and parses it again.
                obj.put("data", jsonArray.toString());
            } catch (JSONException nfe) {
                nfe.printStackTrace();
            }
            if (engine != null) {
                ActivityStack.instance().logEvent("TTS1_set_default_engine", engine.name,
                        false);
            }
            // The chosen engine is applied, then the engine is restarted with engineReady set so
            // initTts skips the install dialog.
            ActivityStack.instance().applyEngine(activity, engine);
            stopTts();
            getInstance(activity).engineReady = true;
            initTts();
        } else {
            res = false;
            try {
                // Storing "failed" keeps the config non-empty, so checkVoiceData will not check
                // again and the language chooser opens the install screen.
                obj.put("result", "failed");
            } catch (JSONException nfe) {
                nfe.printStackTrace();
            }
        }

        TtsPreferences.INSTANCE.setVoiceConfig(obj.toString());
        return res;
    }

    public void checkEngineData(Activity activity, String engineName, boolean res) {
        // engineReady is passed as skipCheck, so a failure to launch the check only shows the
        // not-installed dialog before the engine is ready.
        launchDataCheck(activity, engineName, engineReady, res);
    }

    public void launchDataCheck(final Activity activity, String engineName, boolean skipCheck, boolean showEngines) {
        try {
            Intent data = new Intent();
            data.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
            // With no engine name, the first installed engine is targeted through a temporary
            // engine; with none installed, the intent stays untargeted. The request code tells
            // handleVoiceCheckResult whether to walk the engine list.
            if (!engineName.equals("")) {
                data.setPackage(engineName);
            } else {
                TextToSpeech tts = new TextToSpeech(activity.getApplicationContext(), null);

                if (tts.getEngines().size() >= 1) {
                    data.setPackage(tts.getEngines().get(0).name);
                }
                tts.shutdown();
            }

            if (showEngines) {
                activity.startActivityForResult(data, CHECK_VOICE_DATA_ENSURE_ENGINE);
            } else {
                activity.startActivityForResult(data, CHECK_VOICE_DATA_PASS);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A launch failure, such as no activity handling the action, offers the not-installed
            // dialog unless skipCheck is true.
            if (!skipCheck) {
                showVoiceNotInstalledDialog(activity, false);
            }
        }
    }

    public static float getVolume() {
        return volume;
    }

    /**
     * Updates the static field used by the next speak and persists it for the next process start.
     */
    public static void setVolume(float v) {
        volume = v;
        TtsPreferences.INSTANCE.setTtsVoiceVolume(volume);
    }

    /**
     * Request codes shared by launchDataCheck and onVoiceCheckResult; the engine-walking mode uses
     * the second one.
     */
    final private static int CHECK_VOICE_DATA_PASS = 1003;
    final private static int CHECK_VOICE_DATA_ENSURE_ENGINE = 1002;

    /**
     * Speaks on a background thread with the older HashMap speak call, flushing the queue and
     * using the text as utterance id. onPreExecute may show the spinner, doInBackground speaks and
     * then waits, and onPostExecute hides the spinner and shows the error dialog when showLoading
     * is set.
     */
    private class SpeakTask extends AsyncTask<String, Void, Void> {
        private boolean showLoading = false;

        public SpeakTask(final ResultCallback callback, boolean showLoading) {
            this.showLoading = showLoading;
        }

        protected void onPreExecute() {
            Log.v("testTTS", "showLoading");
            if (showLoading) {
                showLoading();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            if (params != null && params.length >= 1) {
                Log.v("testTTS", "doInBackground-" + System.currentTimeMillis());
                // initTts is synchronized on the manager, so this background call and UI-thread
                // calls do not create two engines at once.
                TextToSpeech init_tts = initTts();
                if (init_tts != null && EngineRegistry.instance().isReady(appContext)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume + "");
                    map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, params[0]);
                    init_tts.speak(params[0], TextToSpeech.QUEUE_FLUSH, map);
                    Log.v("TTSInit", "speak test tts text:" + params[0]);
                } else {
                    try {
                        // When not ready, it waits 3 s and then speaks if any engine exists,
                        // without checking readiness again.
                        Thread.sleep(1000 * 3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume + "");
                    map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, params[0]);
                    if (init_tts != null) {
                        init_tts.speak(params[0], TextToSpeech.QUEUE_FLUSH, map);
                    }
                }

            }

            try {
                // A further 1.5 s wait on every run keeps the spinner up before onPostExecute
                // runs.
                Thread.sleep(500 * 3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.v("testTTS", "doInBackground--" + System.currentTimeMillis());
            return null;
        }

        protected void onPostExecute(Void result) {
            if (showLoading) {
                hideLoading();
                showErrorDialog(null);
            }
            Log.v("testTTS", "hideLoading");
        }

    }

    public static void clearLanguage(Context context) {
        TtsPreferences.INSTANCE.setVoiceLanguage(""); // reset to default language
    }

    /**
     * Simulates init progress for the install dialog up to 80, each step slower than the last:
     * steps 1 to 19 take 1 s, 20 to 39 take 1.5 s, 40 to 59 take 2 s, and 60 to 80 take 2.5 s,
     * about 141.5 s in all. Cancelling jumps it to 100 in four quick steps, and either way it ends
     * by setting 100 and dismissing the dialog.
     */
    private class FakeProgress implements Runnable {
        private final int maxProgress = 80;
        private int progress = 0;
        private volatile boolean cancelled = false;
        private int lastProgress = 0;

        public void setCancelled(boolean cancel) {
            this.cancelled = cancel;
        }

        @Override
        public void run() {
            try {

                // A thread interrupted before it starts exits at once, leaving the dialog as it
                // is.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                while (progress < maxProgress && !cancelled) {
                    progress++;
                    if (progress < 20) {
                        Thread.sleep(1000);
                    } else if (progress >= 20 && progress < 40) {
                        Thread.sleep(1500);
                    } else if (progress >= 40 && progress < 60) {
                        Thread.sleep(2000);
                    } else {
                        Thread.sleep(2500);
                    }

                    final Activity activity = findActivity();
                    if (activity != null) {
                        // The posted runnable reads the progress field when it runs, not when it
                        // is posted, so it may show a later value.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgressValue(progress);
                            }
                        });
                    }
                    lastProgress = progress;
                }
                if (cancelled) {
                    // The loop exits on cancel with lastProgress equal to progress, and three
                    // steps each add a quarter of the remaining gap before the last step sets 100.
                    // For example, from 30 each step adds 70 / 4 = 17, giving 47, 64, 81, then
                    // 100, 100 ms apart.
                    for (int i = 0; i < 4; i++) {
                        if (i < 3) {
                            progress += (100 - lastProgress) / 4;
                        } else {
                            progress = 100;
                        }

                        final Activity activity = findActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setProgressValue(progress);
                                }
                            });
                        }

                        Thread.sleep(100);
                    }
                }
                DebugLog.logWithContext(appContext, "--fakeprogress set 100--" + appContext);
                // Both calls post to the UI thread in order, so 100 is drawn before the dialog is
                // dismissed.
                setProgressValue(100);
                dismissDialog();
            } catch (InterruptedException e) {
                // Restore the interrupted status
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the bar and its label in the install dialog's layout, and only while the dialog is
     * showing; for example progress 5 with a bar maximum of 80 prints "5/80".
     */
    private void setProgressValue(final int progress) {

        Activity activity = findActivity();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != dialog && dialog.isShowing()) {
                        ProgressBar progressBar = (ProgressBar) dialog.findViewById(ViewIds.progress_bar);
                        progressBar.setProgress(progress);
                        TextView progressNumber = (TextView) dialog.findViewById(ViewIds.progress_text);
                        progressNumber.setText(String.format("%1d/%2d", progress, progressBar.getMax()));
                    }
                }
            });
        }
    }

    /**
     * Posts the dismissal to the UI thread; with no reachable Activity the dialog stays open.
     */
    private void dismissDialog() {
        Activity activity = findActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != dialog && dialog.isShowing()) {
                            DebugLog.logWithContext(appContext, "--fakeprogress set 100 3--");
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
