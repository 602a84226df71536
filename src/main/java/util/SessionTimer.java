/*
 * Extends ReadyTimer with the action screen's speech. pause and resume act on TimerHelper's single
 * clock, not on this object, so any instance stops or starts the same ticks.
 */
package util;

import android.content.Context;

import app.callback.SpeechCallback;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import voice.VoiceServiceHolder;
import workout.progress.ActionSession;

/**
 * The coach of the action screen: names the action, says "start" after the count-in, counts a
 * timed action's last seconds and the reps of a counted one. get() is the player's shared clock,
 * which the screens pause and resume (TimerHelper's ticks).
 */
public class SessionTimer extends ReadyTimer {
    private static final SessionTimer SHARED = new SessionTimer(null);

    public static SessionTimer get() {
        return SHARED;
    }

    public SessionTimer(ActionSession session) {
        super(session);
    }

    /** Stops the one-second ticks of the player. */
    public void pause() {
        TimerHelper.getInstance().stop();
    }

    public void resume() {
        TimerHelper.getInstance().start();
    }

    /** Names the action, then runs the listener after delay milliseconds. */
    @Override
    public void startTimer(Context context, int delay, FinishListener listener) {
        say(context, actionText(), true);
        // The name is said at once, interrupting other speech, and the delay counts from that same
        // moment.
        super.startTimer(context, delay, listener);
    }

    /** Says "start" at the end of the count-in; the callback hears when it was said. */
    @Override
    public void speak(Context context, SpeechCallback callback) {
        if (context == null) return;
        try {
            // Unlike say, this passes the callback to the voice service; a failure is printed and
            // dropped.
            VoiceServiceHolder.INSTANCE.speak(context, context.getString(R.string.exercise_start), true, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTimedProgress(Context context, int time, boolean timeBased, boolean altFlag) {
        // The seconds left are the action's time minus the elapsed seconds; for example, time 30
        // at 28 elapsed says 2.
        sayLastSeconds(context, session.getCurrentAction().time - time);
    }

    /** A counted action run by the clock counts one rep a second aloud, up to its count. */
    @Override
    public void updateCounted(Context context, int seconds, boolean timeBased, boolean repeatMode, boolean altFlag, TickListener listener) {
        // With a count of 10, seconds 1 to 10 are spoken and 11 is not; the listener hears every
        // tick either way.
        if (timeBased && seconds <= session.getCurrentAction().time) {
            say(context, String.valueOf(seconds), true);
        }
        listener.onTick(seconds);
    }
}
