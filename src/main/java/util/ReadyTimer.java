/*
 * Gives subclasses a session, a main-looper handler and spoken-text helpers. Most hooks are empty,
 * so each coach overrides only what its screen calls. Everything delayed goes through the one
 * handler, so cancel and stop also drop a startTimer listener that has not run yet, as well as
 * ExerciseTimer's posted callback.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import app.callback.SpeechCallback;
import app.tts2.SoundEffectPlayer;
import voice.VoiceServiceHolder;
import workout.progress.ActionSession;

/**
 * The voice coach of one exercise player screen, told of the screen's ticks: the ready countdown
 * (app.util.ReadyTimerImpl), the action (SessionTimer), the rest (SessionReadyTimer) and the
 * challenge (ExerciseTimer). Each screen calls only its own members, which do nothing here, but
 * startTimer runs its listener for every action screen's coach (the 3D screen's TipPlayer too).
 */
public abstract class ReadyTimer {

    public interface Callback {
        void onComplete();
    }

    public interface FinishListener {
        void onFinish();
    }

    public interface TickListener {
        void onTick(int elapsedTime);
    }

    protected final ActionSession session;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected ReadyTimer(ActionSession session) {
        this.session = session;
    }

    /** Drops what is still waiting to be said or run. */
    public void cancel() {
        // A null token removes every callback and message on this handler, not only those posted
        // by one method.
        handler.removeCallbacksAndMessages(null);
    }

    public void stop(Context context) {
        cancel();
    }

    public void reset(Context context) {
    }

    public void onTick(Context context, int remaining, int total, boolean timerActive, boolean storedItems, boolean altFlag) {
    }

    public void start(Context context, int duration, Callback callback) {
    }

    public void start(Context context, boolean altFlag) {
    }

    /** Runs the listener after delay milliseconds: the action screen starts its clock there. */
    public void startTimer(Context context, int delay, final FinishListener listener) {
        // The listener runs on the main thread; a cancel before the delay passes means it never
        // runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        }, delay);
    }

    public void finish(Context context) {
    }

    public void speak(Context context, SpeechCallback callback) {
    }

    public void updateTimedProgress(Context context, int time, boolean timeBased, boolean altFlag) {
    }

    public void updateCounted(Context context, int seconds, boolean timeBased, boolean repeatMode, boolean altFlag, TickListener listener) {
    }

    public void update(Context context, int remaining, int total, boolean timed, boolean storedItems, boolean altFlag) {
    }

    public void update(Context context, int time, int duration, boolean altFlag, TextView infoText) {
    }

    /**
     * Told a second into a rest or ready countdown; with 15 s or more to go (longWait) there is
     * time for one of the coming action's tips.
     */
    public void onLastPage(Context context, boolean longWait) {
        // Takes the session's next tip without interrupting what is already being said; say skips
        // an empty tip.
        if (longWait) say(context, session.nextTip(), false);
    }

    /**
     * A countdown's cue for each second: 2 on the last second, 1 on the two before it, 0 earlier.
     * It plays the sound effect of that key.
     */
    public void onTipPageSelected(Context context, int stage) {
        // The stage goes straight to SoundEffectPlayer as its sound key.
        SoundEffectPlayer.INSTANCE.playSound(stage);
    }

    /** The current action as the coach calls it: its name, and "x count" unless it is timed. */
    protected String actionText() {
        // For example, a counted action named Squats with time 12 gives Squats x 12, while a timed
        // one gives just the name.
        String name = session.getCurrentStat().name;
        return session.isTimed() ? name : name + " x " + session.getCurrentAction().time;
    }

    /** Says the last three seconds of a countdown: 3, 2, 1. */
    protected void sayLastSeconds(Context context, int left) {
        // Only 3, 2 and 1 are spoken; 4 or more, 0 and negative values say nothing.
        if (left > 0 && left <= 3) {
            say(context, String.valueOf(left), true);
        }
    }

    protected void say(Context context, String text, boolean interrupt) {
        // A null context or empty text is skipped before it reaches the voice service.
        if (context == null || TextUtils.isEmpty(text)) return;
        try {
            VoiceServiceHolder.INSTANCE.speak(context, text, interrupt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
