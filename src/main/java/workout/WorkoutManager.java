package workout;

import exercise.ExerciseTip;

import app.prefs.ProgressUtils;

import data.workout.WorkoutDao;

import android.content.Context;

import com.cylalor.thirtydaylib.vo.TdWorkout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide holder for workout state and flags; its public maps and flags are mutated directly
 * by callers.
 */
public class WorkoutManager {

    private static WorkoutManager instance;

    public boolean initialized = false;
    public boolean shown = false;
    public boolean completed = false;
    public int progress = 0;

    private Context appContext;
    public boolean soundEnabled = true;
    public Map<Integer, Integer> counts = new HashMap();
    public boolean locked = false;
    public Map<Integer, String> names = new HashMap();
    public HashMap<Integer, Object> extras = new HashMap();
    public Map<Integer, List<ExerciseTip>> exercisesByDay = new HashMap();
    private TdWorkout workout;
    public Class activityClass;
    public Class targetClass;

    /**
     * Created lazily under the class lock so concurrent first calls share one instance. The
     * first context given is kept, as its application context, until init sets another.
     */
    public static synchronized WorkoutManager getInstance(Context context) {
        if (instance == null)
            instance = new WorkoutManager();
        if (instance.appContext == null)
            instance.appContext = context.getApplicationContext();

        return instance;
    }

    /**
     * Sets the flags on the shared instance rather than on this, so it assumes this is that
     * instance.
     */
    public void setAllFlags() {
        WorkoutManager manager = instance;
        manager.shown = true;
        manager.initialized = true;
        manager.completed = true;

    }

    /**
     * Falls back to the latest stored workout only while none has been set, looked up with the
     * context kept by getInstance or init.
     */
    public TdWorkout getWorkout() {
        TdWorkout workout = this.workout;
        if (workout != null)
            return workout;

        return WorkoutDao.getLatestWorkout(appContext);
    }

    public void init(Context context, boolean soundEnabled) {
        this.appContext = context;
        this.soundEnabled = soundEnabled;
    }

    public void setWorkout(TdWorkout workout) {
        this.workout = workout;
    }

    public void shareApp(Context context, String source) {
        // The share text is a resource string followed by a blank line and the share link.
        String content = context.getString(2131953746) + "\n\nhttps://app.example/share";

        ProgressUtils.shareText(context, String.format(context.getString(2131953274), context.getString(2131951712)), content);
    }
}
