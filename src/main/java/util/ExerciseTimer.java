/*
 * Extends ReadyTimer with the challenge screen's speech and stats text. update stores the elapsed
 * time and the length it is given. The three stats lines read those stored values, so they reflect
 * the latest update.
 */
package util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils;
import workout.progress.ActionSession;

/**
 * The coach of the challenge screen: names the action and its length before the count-in, counts
 * the last seconds, and gives the three lines of the stats text.
 */
public class ExerciseTimer extends ReadyTimer {
    private int time;
    private int duration;

    public ExerciseTimer(ActionSession session) {
        super(session);
    }

    @Override
    public void start(Context context, int duration, final Callback callback) {
        this.duration = duration;
        say(context, session.getCurrentStat().name + " " + duration, true);
        // The callback runs on the next main-looper turn, without waiting for the speech to
        // finish.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }

    /** The count-in is over: "start". */
    @Override
    public void finish(Context context) {
        if (context != null) say(context, context.getString(R.string.exercise_start), true);
    }

    @Override
    public void update(Context context, int time, int duration, boolean altFlag, TextView infoText) {
        this.time = time;
        this.duration = duration;
        // For example, time 57 of 60 says 3, while time 50 of 60 says nothing.
        sayLastSeconds(context, duration - time);
        // The stats text is rebuilt only while its view is visible; a hidden or null view is left
        // alone.
        if (infoText != null && infoText.getVisibility() == View.VISIBLE) {
            infoText.setText(getHeadline(context) + "\n" + getSubline(context) + "\n" + getFootnote(context));
        }
    }

    /** The action's name. */
    public String getHeadline(Context context) {
        return session.getCurrentStat().name;
    }

    /** Time done of the whole length, as 00:12/01:00. */
    public String getSubline(Context context) {
        // Seconds are turned into milliseconds for TimeUtils.formatTime.
        return TimeUtils.formatTime(time * 1000) + "/" + TimeUtils.formatTime(duration * 1000);
    }

    /** Calories of the run so far. */
    public String getFootnote(Context context) {
        // The calories come from the session on each call and are formatted into the
        // exercise_calories string.
        return context.getString(R.string.exercise_calories, session.getCalories());
    }
}
