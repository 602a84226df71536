/*
 * Fills ReadyTimer's hooks: reset announces the ready line and then the current action's text, and
 * each tick passes the seconds remaining to sayLastSeconds.
 */
package app.util;

import android.content.Context;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import util.ReadyTimer;
import workout.progress.ActionSession;

/** The coach of the ready screen: "ready to go" and the action, then the countdown's last seconds. */
public class ReadyTimerImpl extends ReadyTimer {

    public ReadyTimerImpl(ActionSession session) {
        super(session);
    }

    @Override
    public void reset(Context context) {
        // A null context returns before anything is said, since getString needs it.
        if (context == null) return;
        say(context, context.getString(R.string.exercise_ready), true);
        say(context, actionText(), false);
    }

    @Override
    public void onTick(Context context, int remaining, int total, boolean timerActive, boolean storedItems, boolean altFlag) {
        sayLastSeconds(context, remaining);
    }
}
