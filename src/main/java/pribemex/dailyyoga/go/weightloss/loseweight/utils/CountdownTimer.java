/*
 * Wraps Android's CountDownTimer so that one listener gets the remaining time as text on each tick
 * and a call when the countdown ends. The listener may be set or replaced at any time; while it is
 * null, ticks and the finish pass silently.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.os.CountDownTimer;

import java.util.Locale;

/** A countdown that tells its listener the time left as "mm:ss" on each tick, and when it ends. */
public class CountdownTimer extends CountDownTimer {

    public interface TimerListener {
        void onFinish();

        void onTick(String text);
    }

    private TimerListener listener;

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            // Whole seconds left, rounded up, so a full five minutes first reads 05:00.
            long seconds = (millisUntilFinished + 999) / 1000;
            // Locale.ROOT keeps ASCII digits in every locale; for example 64,001 ms left rounds up
            // to 65 s and shows as 01:05.
            listener.onTick(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
