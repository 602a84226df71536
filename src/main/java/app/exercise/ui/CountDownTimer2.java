package app.exercise.ui;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Pausable countdown driven by a Handler; all state changes are guarded by this instance's lock.
 */
public class CountDownTimer2 {

    private long millisInFuture;
    private long countdownInterval;
    private long stopTimeInFuture;
    private boolean cancelled = false;
    private boolean paused = false;
    private TickListener listener;
    private long millisRemaining;

    public CountDownTimer2(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    /**
     * Clears paused, drops any pending message and posts a new tick, moving the deadline so the
     * time left when paused is kept.
     */
    public final synchronized void resume() {
        if (handler != null && paused) {
            paused = false;
            handler.removeMessages(MSG);
            stopTimeInFuture = SystemClock.elapsedRealtime() + millisRemaining;
            handler.sendMessage(handler.obtainMessage(MSG));
        }
    }

    /**
     * Pausing is skipped once cancelled or inside the final sub-interval, where no further ticks
     * happen anyway.
     */
    public final synchronized void pause() {
        if (handler != null) {
            if (cancelled) {
                return;
            } else if (millisRemaining < countdownInterval) {
                return;
            } else if (!paused) {
                handler.removeMessages(MSG);
                paused = true;
            }
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public final synchronized void start() {
        // Throws when the interval is non-positive; a non-positive duration finishes at once.
        if (countdownInterval <= 0) {
            throw new RuntimeException("you must set the countdownInterval > 0");
        } else {
            cancelled = false;
            // Deadline uses elapsedRealtime, so wall-clock changes do not shift it.
            stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
            paused = false;
            handler.sendMessage(handler.obtainMessage(MSG));
        }
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }

    private static final int MSG = 1;

    // handles counting down
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimer2.this) {
                if (cancelled) {
                    return;
                }

                // Recomputed from the deadline each time, so late messages do not accumulate
                // drift.
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    millisRemaining = 0;
                    if (listener != null) {
                        listener.onFinish();
                    }
                    // no need to start next tick
                } else if (millisLeft < countdownInterval) {
                    // no tick, just delay until done
                    millisRemaining = 0;
                    // A final stretch shorter than one interval gets no onTick, only a delayed
                    // onFinish.
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // Captured before onTick so the listener's running time is subtracted from the
                    // next delay.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    if (listener != null) {
                        listener.onTick(millisLeft);
                    }
                    millisRemaining = millisLeft;

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += countdownInterval;

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
