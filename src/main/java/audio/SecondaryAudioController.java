/*
 * Every field write and every delivery runs on the main thread. finish posts its update and
 * setCallback posts a delivery attempt, so the outcome reaches whichever callback is set once both
 * have happened.
 */
package audio;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.avo.WorkoutVo;

import manager.WorkoutManager;

/**
 * The handle of one workout load (WorkoutManager.loadWorkout). The result is handed to the
 * callback once, on the main thread, whether the callback is set before or after the load ends;
 * release drops the callback, so a closed screen gets nothing.
 */
public class SecondaryAudioController {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WorkoutManager.LoadCallback callback;
    private boolean done;
    /**
     * Set on the first delivery, so later setCallback or finish calls never deliver again.
     */
    private boolean delivered;
    private WorkoutVo workout;
    private String error;

    public void setCallback(WorkoutManager.LoadCallback callback) {
        this.callback = callback;
        handler.post(this::deliver);
    }

    /** Ends the load with the workout, or with the error when there is none. */
    public void finish(WorkoutVo workout, String error) {
        handler.post(() -> {
            this.workout = workout;
            this.error = error;
            done = true;
            deliver();
        });
    }

    public void release() {
        // A callback set again after release still receives the result if it was not yet
        // delivered.
        callback = null;
    }

    private void deliver() {
        WorkoutManager.LoadCallback target = callback;
        if (!done || delivered || target == null) {
            return;
        }
        delivered = true;
        if (workout != null) {
            target.onLoaded(workout);
        } else {
            // finish(null, null) reaches onError with an empty string.
            target.onError(error != null ? error : "");
        }
    }
}
