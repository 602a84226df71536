/*
 * Holds a list of listeners and relays the callbacks of the shared RewardedAdManager instance to
 * them. The callback is set inside unlock, after every listener has heard onStart, and only then
 * is the manager asked to show. A closed ad is passed to no listener.
 */
package tools;

import android.app.Activity;
import android.view.View;

import app.ads2.RewardedAdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlocks a workout for a watched rewarded video. unlock asks for the video: its listeners hear
 * onStart, then onUpdate(true, false) once a video is ready (show then plays it) or
 * onUpdate(false, false) when there is none, and onComplete when the reward is earned.
 */
public class WorkoutTask {

    public interface OnTaskListener {
        void onStart();

        void onUpdate(boolean startNewCard, boolean backCard);

        void onComplete();
    }

    /**
     * Kept in the order they were added. Every relay walks a copy, so a listener may add another
     * listener during a callback without breaking the loop.
     */
    private final List<OnTaskListener> listeners = new ArrayList<>();

    public void addListener(OnTaskListener listener) {
        listeners.add(listener);
    }

    public void unlock(Activity activity, View anchor, long workoutId) {
        for (OnTaskListener listener : new ArrayList<>(listeners)) {
            listener.onStart();
        }
        RewardedAdManager.getInstance().setListener(new RewardedAdManager.RewardedAdCallback() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onRewarded() {
                for (OnTaskListener listener : new ArrayList<>(listeners)) {
                    listener.onComplete();
                }
            }

            @Override
            public void onLoadResult(boolean result) {
                for (OnTaskListener listener : new ArrayList<>(listeners)) {
                    // backCard is always false here; startNewCard carries the load result.
                    listener.onUpdate(result, false);
                }
            }
        });
        // RewardedAdManager.show requests the video; its load(...) plays a ready one.
        RewardedAdManager.getInstance().show(activity);
    }

    public void show(Activity activity) {
        RewardedAdManager.getInstance().load(activity, null);
    }
}
