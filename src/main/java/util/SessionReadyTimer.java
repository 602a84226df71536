/*
 * start speaks two lines, and update counts the rest's last seconds.
 */
package util;

import android.content.Context;

import com.google.gson.avo.ActionListVo;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import workout.progress.ActionSession;

/** The coach of the rest screen: says it is time to rest and what comes next, then the last seconds. */
public class SessionReadyTimer extends ReadyTimer {

    public SessionReadyTimer(ActionSession session) {
        super(session);
    }

    @Override
    public void start(Context context, boolean altFlag) {
        // Nothing is said without a context.
        if (context == null) return;
        say(context, context.getString(R.string.exercise_rest), true);
        // Queued without interrupting, so it follows the rest line instead of cutting it off.
        say(context, context.getString(R.string.exercise_next) + " " + actionText(), false);
    }

    @Override
    public void update(Context context, int remaining, int total, boolean timed, boolean storedItems, boolean altFlag) {
        // remaining goes straight to the 3, 2, 1 count; for example, remaining 2 says 2.
        sayLastSeconds(context, remaining);
    }
}
