/*
 * Loads one workout day on a dedicated HandlerThread and reports the outcome on the handler
 * returned by LevelTable.getHandler(). start launches the thread, builds a Handler on its looper
 * and sends message 0, whose handling calls loadWorkout. That method picks one of three sources: a
 * day list supplied in the params, days held by DayStore, or files of a downloaded service
 * workout. Each source that fails posts its own error and returns null, so only a non-null result
 * is posted as success. Either posted runnable ends with release, which quits the thread, passes
 * the id to the TaskListener and drops the listener.
 */
package app.download3;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.firebase.ActionLoader;
import app.firebase.NetworkUtil;
import app.firebase.WorkoutAnalytics;
import app.firebase.WorkoutFiles;

import cache.ActionRepository;
import cache.CacheLoader;

import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.DayVo;
import com.google.gson.avo.WorkoutVo;

import exercise.ExerciseVo;

import workout.WorkoutRepository;

import storage.DayStore;
import storage.LevelTable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkoutLoadTask extends DownloadTask {
    /**
     * Read when a posted outcome runs, not when it is posted, so setting it to null through
     * clearListener or release silences any outcome still queued.
     */
    private WorkoutRepository.WorkoutListener listener;
    /**
     * Bound to the looper of thread, and null until start has created it.
     */
    private Handler handler;
    /**
     * Named after the workout id, and set to null by release.
     */
    private HandlerThread thread;
    /**
     * Receives the workout id in release, after either outcome.
     */
    private TaskListener callback;

    public WorkoutLoadTask(Context context, WorkoutParams params, TaskListener callback) {
        super(context, params);
        this.callback = callback;
        this.thread = new HandlerThread("load_thread:" + params.getId());
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * An explicit day list wins even when DayStore also holds the id, and DayStore is tried before
     * service files. For example, a null dayList with DayStore.isStored(id) false leads to
     * loadServiceWorkout.
     */
    public WorkoutVo loadWorkout() {
        return getParams().getDayList() != null ? loadExerciseWorkout(getParams().getDayList(), false) : DayStore.isStored(getParams().getId()) ? this.loadDayWorkout() : this.loadServiceWorkout();
    }

    /**
     * Reconciles the unit between an exercise definition and one list entry. A unit set on the
     * entry overrides the exercise's unit; otherwise the entry inherits the exercise's unit. When
     * the result is "s", the exercise is marked not repeatable. For example, an entry with a null
     * unit and an exercise with unit "s" leave the entry at "s" and repeatable at false. A null
     * argument makes this do nothing.
     */
    private void applyUnit(ExerciseVo allExerciseVo, ActionListVo actionListVo) {
        if (allExerciseVo != null && actionListVo != null) {
            if (actionListVo.unit != null) {
                allExerciseVo.unit = actionListVo.unit;
            } else {
                actionListVo.unit = allExerciseVo.unit;
            }

            if (TextUtils.equals(allExerciseVo.unit, "s")) {
                allExerciseVo.repeatable = false;
            }

        }
    }

    /**
     * Picks the day at getIndexDay from DayStore and loads it with analytics on. A null list or an
     * index outside 0..size-1 reports the list error; with 3 days, index 3 fails because the size
     * must exceed the index. A null day at a valid index reports the DayVo error.
     */
    private WorkoutVo loadDayWorkout() {
        List<DayVo> days = DayStore.loadDays(this.context, this.getParams().getId(), this.getParams().hasRetried());
        if (days != null && days.size() > this.getParams().getIndexDay() && this.getParams().getIndexDay() >= 0) {
            DayVo dayItem = days.get(this.getParams().getIndexDay());
            if (dayItem == null) {
                String errorMessage = "Native: " + this.getParams().getId() + ": " + this.getParams().getIndexDay() + " : DayVo error";
                WorkoutAnalytics.loadError(this.getParams().getId(), -1, errorMessage);
                this.postError(errorMessage);
                return null;
            }

            return this.loadExerciseWorkout(dayItem.dayList, true);
        } else {
            String errorMessage = "Native: " + this.getParams().getId() + ":List<DayVo> error";
            WorkoutAnalytics.loadError(this.getParams().getId(), -1, errorMessage);
            this.postError(errorMessage);
            return null;
        }
    }

    /**
     * Each entry whose actionId is in the language's exercise map adds a copy of that exercise,
     * unit-reconciled, to temp. Working on copies keeps changes out of the map returned by
     * ActionRepository. withAnalytics only controls whether analytics are logged, because errors
     * are posted either way.
     */
    private WorkoutVo loadExerciseWorkout(List<ActionListVo> workoutDataList, boolean withAnalytics) {
        Map<Integer, ExerciseVo> allExerciseMap = ActionRepository.instance.getActions(this.context, this.getParams().getLanguage());
        if (allExerciseMap == null) {
            String errorMessage = "Native: " + this.getParams().getId() + ":allExerciseMap error";
            if (withAnalytics) {
                WorkoutAnalytics.loadError(this.getParams().getId(), -1, errorMessage);
            }
            this.postError(errorMessage);
            return null;
        } else {
            Map<Integer, ExerciseVo> temp = new HashMap();
            Iterator iterator = workoutDataList.iterator();

            while(iterator.hasNext()) {
                ActionListVo actionListVo = (ActionListVo) iterator.next();
                if (actionListVo != null) {
                    int key = actionListVo.actionId;
                    // Entries with unknown ids are skipped but stay in workoutDataList, so the
                    // WorkoutVo can list actions that temp lacks. For example, ids [3, 7, 3, 99]
                    // with 99 absent give temp the keys 3 and 7.
                    if (allExerciseMap.containsKey(key)) {
                        ExerciseVo exerciseItem = allExerciseMap.get(key);
                        if (exerciseItem != null) {
                            ExerciseVo oneExercise = exerciseItem.copy();
                            this.applyUnit(oneExercise, actionListVo);
                            // A repeated actionId replaces the earlier copy, so the reconciliation
                            // from the last such entry is the one kept.
                            temp.put(key, oneExercise);
                        }
                    }
                }
            }
            // The last argument turns image loading off when the params ask for no images.
            Map<Integer, ActionFrames> actionFrames = ActionLoader.loadActions(this.context, this.getParams().isCache(), WorkoutRepository.getInstance().getBaseUrl(), WorkoutRepository.getInstance().getBucket(), temp, !this.getParams().isNoImage());
            // Succeeds when the repository counts the workout as downloaded, even if no frames
            // loaded, or when at least one frame loaded.
            if (WorkoutRepository.getInstance().isDownloaded(this.getParams().getId()) || !actionFrames.isEmpty()) {
                if (withAnalytics) {
                    WorkoutAnalytics.loadSuccess(this.getParams().getId(), -1);
                }

                return new WorkoutVo(this.getParams().getId(), workoutDataList, actionFrames, temp);
            } else {
                if (withAnalytics) {
                    WorkoutAnalytics.loadError(this.getParams().getId(), -1, "Native: action image null");
                }

                this.postError("Native: action image null");
                return null;
            }
        }
    }

    /**
     * Loads the indexed day of a downloaded service workout for this version. The steps fail in
     * this order: a negative index, an index not below the day count, a null or empty day, an
     * empty exercise map, then no frames. Each failure logs analytics with the version and posts
     * its own message.
     */
    private WorkoutVo loadFileWorkout(int version) {
        if (this.getParams().getIndexDay() < 0) {
            String error = "loadFileWorkout: id" + this.getParams().getId() + " indexDay error";
            WorkoutAnalytics.loadError(this.getParams().getId(), version, error);
            this.postError(error);
            return null;
        } else {
            List<DayVo> dayList = LevelTable.loadDayList(this.context, this.getParams().getId(), version, this.getParams().hasRetried());
            if (dayList.size() <= this.getParams().getIndexDay()) {
                String error = "loadFileWorkout: id" + this.getParams().getId() + " workoutDataList error";
                WorkoutAnalytics.loadError(this.getParams().getId(), version, error);
                this.postError(error);
                return null;
            } else {
                DayVo workoutDay = dayList.get(this.getParams().getIndexDay());
                if (workoutDay != null && workoutDay.dayList.size() > 0) {
                    String actionDirPath = WorkoutFiles.getActionDirPath(this.context, this.getParams().getId(), version);
                    String languageMarkPath = actionDirPath + "language";
                    String languageCode = ActionRepository.instance.getLocaleCode();
                    // Looks for a non-empty marker file named by the current locale code under the
                    // language path; a missing or empty marker falls back to "en" before the cache
                    // is read.
                    File languageFile = new File(languageMarkPath + File.separator + languageCode);
                    if (!languageFile.exists() || languageFile.length() == 0L) {
                        languageCode = "en";
                    }

                    Map<Integer, ExerciseVo> exerciseVoMap = CacheLoader.loadCache(this.context, languageMarkPath, languageCode);
                    if (exerciseVoMap != null && exerciseVoMap.size() > 0) {
                        String manPath = WorkoutFiles.getManPath(this.context, this.getParams().getId(), version);
                        String womanPath = WorkoutFiles.getWomanPath(this.context, this.getParams().getId(), version);
                        // Frames come from this version's man and woman paths, not from the base
                        // URL and bucket used by loadExerciseWorkout.
                        Map<Integer, ActionFrames> actionFramesMap = ActionLoader.loadActionsWithSource(this.context, this.getParams().isCache(), manPath, womanPath, exerciseVoMap, !this.getParams().isNoImage(), true);
                        if (actionFramesMap != null && actionFramesMap.size() > 0) {
                            // Units are reconciled for the entries of every day, not only the
                            // selected one, and the exercises in exerciseVoMap are changed in
                            // place without copies. An id shared across days ends with the unit of
                            // the last entry that set one. For example, if day 0 has id 5 with no
                            // unit and day 1 has id 5 with "s", day 0's entry first takes the
                            // exercise's earlier unit, and then the exercise becomes "s" and not
                            // repeatable. Ids missing from the map yield a null exercise, which
                            // applyUnit ignores.
                            Iterator iterator = dayList.iterator();

                            while(iterator.hasNext()) {
                                DayVo dayVo = (DayVo)iterator.next();
                                if (dayVo != null) {
                                    Iterator iterator1 = dayVo.dayList.iterator();

                                    while(iterator1.hasNext()) {
                                        ActionListVo actionListVo = (ActionListVo)iterator1.next();
                                        if (actionListVo != null) {
                                            ExerciseVo exerciseVo = exerciseVoMap.get(actionListVo.actionId);
                                            this.applyUnit(exerciseVo, actionListVo);
                                        }
                                    }
                                }
                            }

                            // The result carries only the selected day's entries, but the full
                            // exercise map.
                            return new WorkoutVo(this.getParams().getId(), workoutDay.dayList, actionFramesMap, exerciseVoMap);
                        } else {
                            String error = "loadFileWorkout: id" + this.getParams().getId() + " actionFrames error";
                            WorkoutAnalytics.loadError(this.getParams().getId(), version, error);
                            this.postError(error);
                            return null;
                        }
                    } else {
                        String error = "loadFileWorkout: id" + this.getParams().getId() + " exerciseVoMap error";
                        WorkoutAnalytics.loadError(this.getParams().getId(), version, error);
                        this.postError(error);
                        return null;
                    }
                } else {
                    String error = "loadFileWorkout: id" + this.getParams().getId() + " DayVo error";
                    WorkoutAnalytics.loadError(this.getParams().getId(), version, error);
                    this.postError(error);
                    return null;
                }
            }
        }
    }

    /**
     * Needs a context and a service workout recorded in LevelTable for the id. The version comes
     * from LevelTable's service versions map and selects the files that loadFileWorkout reads.
     */
    private WorkoutVo loadServiceWorkout() {
        if (this.context == null) {
            WorkoutAnalytics.loadError(this.getParams().getId(), -1, "context is null");
            this.postError("context is null");
            return null;
        } else if (!LevelTable.hasServiceWorkout(this.context, this.getParams().getId())) {
            WorkoutAnalytics.loadError(this.getParams().getId(), -1, "no service workout in phone. need download");
            this.postError("no service workout in phone. need download");
            return null;
        } else {
            int version = (Integer)LevelTable.getServiceVersions(this.context).get(this.getParams().getId());
            WorkoutVo workoutVo = this.loadFileWorkout(version);
            if (workoutVo != null) {
                WorkoutAnalytics.loadSuccess(this.getParams().getId(), version);
            }

            // Runs whether or not the local load succeeded. With auto-download on, an update
            // needed and a network connection, it starts a load of the latest version through the
            // factory, with cache true and images on, and ignores the returned ActionCountdown.
            // The call runs on the load thread and takes the factory's lock.
            if (this.getParams().isAutoDownload() && LevelTable.isNeedUpdate(this.getParams().getId(), version) && NetworkUtil.isNetworkConnected(this.context)) {
                LoaderFactory.getInstance().loadWorkout(this.context, this.getParams().getId(), LevelTable.getLatestVersion(this.getParams().getId()), true, false);
            }

            return workoutVo;
        }
    }

    /**
     * Delivers the error on LevelTable's handler rather than on the load thread, then releases the
     * task there. A listener cleared before the runnable runs gets no call.
     */
    private void postError(final String message) {
        LevelTable.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(message);
                }

                WorkoutLoadTask.this.release();
            }
        });
    }

    /**
     * Follows the same delivery path as postError, for a loaded workout.
     */
    private void postSuccess(final WorkoutVo workout) {
        LevelTable.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(workout);
                }

                WorkoutLoadTask.this.release();
            }
        });
    }

    public void setListener(WorkoutRepository.WorkoutListener listener) {
        this.listener = listener;
    }

    @Override
    public WorkoutParams getParams() {
        // The constructor only takes WorkoutParams, so the downcast matches what was passed there.
        return (WorkoutParams) super.getParams();
    }

    /**
     * Call this once: a second call before release starts the same thread again, which
     * Thread.start rejects with IllegalThreadStateException. After release the thread is null, so
     * no new thread is started.
     */
    @Override
    public void start() {
        if (this.thread != null) {
            this.thread.start();
            // The thread must be started first, since HandlerThread.getLooper returns null for a
            // thread that is not alive and otherwise waits until its looper is ready.
            this.createHandler();
        }

        if (this.handler != null) {
            this.handler.sendEmptyMessage(0);
        }

    }

    private void createHandler() {
        if (this.thread == null) {
            return;
        }

        // Because this Handler uses the load thread's looper, loadWorkout and its file and network
        // work run off the caller's thread.
        this.handler = new Handler(this.thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    WorkoutVo workoutVo = WorkoutLoadTask.this.loadWorkout();
                    // A null result needs nothing more here, because every path that returns null
                    // has already posted an error.
                    if (workoutVo != null) {
                        WorkoutLoadTask.this.postSuccess(workoutVo);
                    }
                }

            }
        };
    }

    /**
     * Runs from the posted success or error runnable. quit stops the looper, so no further
     * messages run on the load thread. The callback then receives the id, and the listener is
     * dropped so no later outcome reaches it.
     */
    public void release() {
        if (this.thread != null) {
            this.thread.quit();
            this.thread = null;
        }

        if (this.callback != null) {
            this.callback.onLoaded(this.getParams().getId());
        }

        this.clearListener();
    }

    /**
     * Holds the inputs of one load: the workout id, day index and language, an optional explicit
     * day list that bypasses stored days, and flags for cache, image skipping and auto-download of
     * updates.
     */
    public static class WorkoutParams extends TaskParams {
        private boolean cache;
        private long id;
        private int indexDay;
        private boolean noImage;
        private String language;
        private List<ActionListVo> dayList;
        private boolean autoDownload;
        private int retryCount;

        /**
         * This form turns auto-download on.
         */
        public WorkoutParams(long id, boolean cache, int indexDay, boolean noImage, String language, List<ActionListVo> dayList) {
            this.autoDownload = true;
            this.retryCount = 0;
            this.cache = cache;
            this.indexDay = indexDay;
            this.id = id;
            this.noImage = noImage;
            this.language = language;
            this.dayList = dayList;
        }

        public WorkoutParams(long id, boolean cache, int indexDay, boolean noImage, String language, List<ActionListVo> dayList, boolean autoDownload) {
            this.retryCount = 0;
            this.cache = cache;
            this.indexDay = indexDay;
            this.id = id;
            this.noImage = noImage;
            this.language = language;
            this.dayList = dayList;
            this.autoDownload = autoDownload;
        }

        @Override
        public long getId() {
            return this.id;
        }

        public int getIndexDay() {
            return this.indexDay;
        }

        public String getLanguage() {
            return this.language;
        }

        public List<ActionListVo> getDayList() {
            return this.dayList;
        }

        /**
         * True once retryCount is above zero. It starts at 0 and is passed to the DayStore and
         * LevelTable loaders.
         */
        public boolean hasRetried() {
            return this.retryCount > 0;
        }

        public boolean isCache() {
            return this.cache;
        }

        public boolean isAutoDownload() {
            return this.autoDownload;
        }

        public boolean isNoImage() {
            return this.noImage;
        }
    }
}
