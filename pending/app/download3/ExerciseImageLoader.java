/*
 * Loads the exercise table and its animation frames on a background thread and reports the outcome
 * on the main handler. start() starts a HandlerThread, builds a Handler on its looper and sends
 * message 0, which runs loadActionImages on that thread. That method reads the exercise map for
 * the label and passes it to ActionLoader with the language and gender from WorkoutRepository,
 * logs analytics, then posts success or error. Each posted runnable notifies the listener, if one
 * is set, and then calls finish, which quits the thread, tells the TaskListener and drops the
 * listener.
 */
package app.download3;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.gson.avo.ActionFrames;

import app.firebase.ActionLoader;
import app.firebase.WorkoutAnalytics;

import cache.ActionRepository;
import level.LevelTable;
import exercise.ExerciseVo;
import workout.WorkoutRepository;

import java.util.Map;

public class ExerciseImageLoader extends DownloadTask {

    private WorkoutRepository.LoadListener listener;
    private TaskListener callback;

    private Handler handler;
    private HandlerThread thread;

    public ExerciseImageLoader(Context context, LoadParams params, TaskListener callback) {
        super(context, params);
        this.callback = callback;
        // The thread is only created here; start() must start it before a Handler can be built on
        // its looper.
        thread = new HandlerThread("load_all_thread:"+params.getWorkoutId());
    }

    public static class LoadParams extends DownloadTask.TaskParams {
        private boolean enabled;
        private String label;

        public LoadParams(boolean enabled, String label) {
            this.enabled = enabled;
            this.label = label;
        }

        @Override
        public long getWorkoutId() {
            // Every load reports -1 as its id, so the thread name, the analytics calls and
            // onFinished all receive -1.
            return -1;
        }

        public String getLabel() {
            return label;
        }

        public boolean isEnabled() {
            return enabled;
        }

    }

    /**
     * Called from start() right after thread.start(); getLooper waits until the started thread has
     * its looper ready.
     */
    private void setupHandler() {
        if (thread == null) return;
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 0 is the only one acted on; start() sends it once.
                if (msg.what == 0) {
                    loadActionImages();
                }
            }
        };
    }

    private void loadActionImages() {
        Map<Integer, ExerciseVo> allExerciseMap = ActionRepository.instance.getActions(context, getParams().getLabel());
        // A null map stops the load before ActionLoader is called, so no frames are read.
        if (allExerciseMap == null) {
            String message = "Native: allExerciseMap error";
            WorkoutAnalytics.loadError(getParams().getWorkoutId(), -1, message);
            reportError(message);
            return;
        }
        Map<Integer, ActionFrames> lastActionFrameMap = ActionLoader.loadActions(context, getParams().isEnabled(), WorkoutRepository.getInstance().getLanguage(), WorkoutRepository.getInstance().getGender(),allExerciseMap ,false);

        // An empty frame map is handled the same as null and ends in an error.
        if (lastActionFrameMap != null && lastActionFrameMap.size() > 0) {
            WorkoutAnalytics.loadSuccess(getParams().getWorkoutId(), -1);
            reportSuccess(allExerciseMap, lastActionFrameMap);
        } else {
            String message = "Native: action image null";
            WorkoutAnalytics.loadError(getParams().getWorkoutId(), -1, message);
            reportError(message);
        }
    }

    private void reportError(final String message) {
        // The result is handed to the handler from LevelTable.getMainHandler, so the listener runs
        // there rather than on the loader thread.
        LevelTable.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(message);
                }
                // finish runs after the listener, so the thread is quit only once the result has
                // been delivered.
                finish();
            }
        });
    }

    private void reportSuccess(final Map<Integer, ExerciseVo> allExerciseMap, final Map<Integer, ActionFrames> lastActionFrameMap) {
        LevelTable.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(allExerciseMap, lastActionFrameMap);
                }
                finish();
            }
        });
    }



    @Override
    public void start() {
        if (thread != null) {
            thread.start();
            setupHandler();
        }
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public LoadParams getParams() {
        return (LoadParams) super.getParams();
    }

    public void clearListener(){
        listener = null;
    }

    public void setListener(WorkoutRepository.LoadListener listener) {
        this.listener = listener;
    }

    public void finish() {
            if (thread != null) {
                thread.quit();
                // Nulling the thread makes a second finish skip quit, but the callback and
                // clearListener still run on each call.
                thread = null;
            }
        if (callback != null) {
            callback.onFinished(getParams().getWorkoutId());
        }
        clearListener();
    }

}
