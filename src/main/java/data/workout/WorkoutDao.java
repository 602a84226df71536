/*
 * Keeps finished sessions in one SQLite table, opened lazily through a single shared helper on the
 * application context. Every read goes through query, which orders rows by end_time descending and
 * builds each TdWorkout from the columns in a fixed order. The per-day, per-day-of-workout and
 * per-workout lists are built in Java on top of those ordered rows. markWorkoutDeleted only sets
 * state 1, which the reads skip unless asked, while clearWorkouts removes every row.
 */
package data.workout;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cylalor.thirtydaylib.vo.TdWorkout;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.DateKeyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Store of finished workouts (TdWorkout), one row per session, newest by end time first.
 */
public class WorkoutDao {

    private static final String TABLE = "td_workout";
    /**
     * Each name's position is the cursor index that query reads, so this order must match the
     * TdWorkout constructor's arguments and the index used for state. Adding a column means
     * changing both.
     */
    private static final String[] COLUMNS = {"_id", "uid", "date", "end_time", "exercise_time", "rest_time",
            "workout_id", "level", "day", "exercise_type", "trouble_zone_type", "curr_exercise",
            "total_exercise", "total_exercise_count", "calories", "progress", "state"};

    /**
     * Created on first use under the class lock in db and then kept for the process, so every call
     * shares one open database.
     */
    private static Helper helper;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // At version 1 with an empty onUpgrade, raising the version leaves an existing table
            // exactly as it was.
            super(context, "td_workout.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // state defaults to 0, the not-deleted value. calories and progress are REAL and come
            // back through getDouble.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER,"
                    + " date INTEGER, end_time INTEGER, exercise_time INTEGER, rest_time INTEGER,"
                    + " workout_id INTEGER, level INTEGER, day INTEGER, exercise_type INTEGER,"
                    + " trouble_zone_type INTEGER, curr_exercise INTEGER, total_exercise INTEGER,"
                    + " total_exercise_count INTEGER, calories REAL, progress REAL, state INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * synchronized so two threads arriving first cannot each build a helper; the application
     * context keeps the helper from holding an activity.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new Helper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    /** Inserts a new session (id -1) or replaces the row with the workout's id. */
    public static boolean saveWorkout(Context context, TdWorkout w) {
        ContentValues v = new ContentValues();
        // Only a positive id is written, so for -1 or 0 SQLite assigns a new AUTOINCREMENT id. A
        // positive id that already exists is handled by CONFLICT_REPLACE, which deletes the old
        // row and inserts this one whole.
        if (w.getId() > 0) {
            v.put("_id", w.getId());
        }
        v.put("uid", w.getuId());
        v.put("date", w.getDate());
        v.put("end_time", w.getEndTime());
        v.put("exercise_time", w.getExerciseTime());
        v.put("rest_time", w.getRestTime());
        v.put("workout_id", w.getWorkoutId());
        v.put("level", w.getLevel());
        v.put("day", w.getDay());
        v.put("exercise_type", w.getExerciseType());
        v.put("trouble_zone_type", w.getTroubleZoneType());
        v.put("curr_exercise", w.getCurrExercise());
        v.put("total_exercise", w.getTotalExercise());
        v.put("total_exercise_count", w.getTotalExerciseCount());
        v.put("calories", w.getCalories());
        v.put("progress", w.getProgress());
        v.put("state", w.getState());
        // insertWithOnConflict returns -1 when the row could not be written, which becomes false
        // here.
        return db(context).insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** All sessions, newest first; deleted ones (state 1) only when includeDeleted. */
    public static List<TdWorkout> getAllWorkouts(Context context, boolean includeDeleted) {
        // "state != 1" keeps state 0 and any other value; a null where clause returns every row.
        String where = includeDeleted ? null : "state != ?";
        String[] args = includeDeleted ? null : new String[]{"1"};
        return query(context, where, args, null);
    }

    /** The session that ended last, or null when none is stored. */
    public static TdWorkout getLatestWorkout(Context context) {
        // Limit "1" with the newest-first order yields at most one row. The result is null also
        // when every stored session is marked deleted.
        List<TdWorkout> list = query(context, "state != ?", new String[]{"1"}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Sessions of one exercise type, newest first; deleted ones only when includeDeleted. */
    public static List<TdWorkout> queryWorkouts(Context context, boolean includeDeleted, int exerciseType) {
        // The type is bound as text, and SQLite's integer affinity on the column makes "2" match a
        // stored 2.
        if (includeDeleted) {
            return query(context, "exercise_type = ?", new String[]{String.valueOf(exerciseType)}, null);
        }
        return query(context, "exercise_type = ? AND state != ?", new String[]{String.valueOf(exerciseType), "1"}, null);
    }

    /** Sessions dated from start (inclusive) to end (exclusive), by their day's date key. */
    public static HashMap<String, ArrayList<TdWorkout>> groupWorkoutsByDate(Context context, long start, long end) {
        // HashMap keys come out in no set order. Within each list, sessions stay newest first
        // because query returns them by end_time descending.
        HashMap<String, ArrayList<TdWorkout>> byDate = new HashMap<>();
        // The range is half-open on the stored date value: start 100 and end 200 take dates 100
        // through 199.
        for (TdWorkout w : query(context, "date >= ? AND date < ? AND state != ?",
                new String[]{String.valueOf(start), String.valueOf(end), "1"}, null)) {
            // Sessions whose dates give the same key share one list, so several sessions on one
            // day come out together.
            String key = DateKeyUtils.toDateKey(w.getDate());
            ArrayList<TdWorkout> list = byDate.get(key);
            if (list == null) {
                list = new ArrayList<>();
                byDate.put(key, list);
            }
            list.add(w);
        }
        return byDate;
    }

    /** The last session of each workout day (workout and day), newest first. */
    public static List<TdWorkout> getRecentWorkouts(Context context) {
        List<TdWorkout> recent = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (TdWorkout w : getAllWorkouts(context, false)) {
            // Set.add is false for a pair already seen, and rows arrive newest first, so the
            // latest session per workout and day is kept. For example, (7,2,end 9), (7,2,end 5),
            // (7,3,end 4) keep the first and third.
            if (seen.add(w.getWorkoutId() + "-" + w.getDay())) {
                recent.add(w);
            }
        }
        return recent;
    }

    /** The last session of each workout, newest first. */
    public static List<TdWorkout> getLastWorkoutPerCategory(Context context) {
        List<TdWorkout> last = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        for (TdWorkout w : getAllWorkouts(context, false)) {
            // The same first-seen rule keyed by workout id alone keeps each workout's latest
            // session.
            if (seen.add(w.getWorkoutId())) {
                last.add(w);
            }
        }
        return last;
    }

    /**
     * The row stays and is hidden only from reads that filter state != 1. An id that matches no
     * row changes nothing.
     */
    public static void markWorkoutDeleted(Context context, int id) {
        ContentValues v = new ContentValues();
        v.put("state", 1);
        db(context).update(TABLE, v, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every row, deleted or not; AUTOINCREMENT still keeps old ids from being handed out
     * again.
     */
    public static void clearWorkouts(Context context) {
        db(context).delete(TABLE, null, null);
    }

    private static List<TdWorkout> query(Context context, String where, String[] args, String limit) {
        List<TdWorkout> list = new ArrayList<>();
        // try-with-resources closes the cursor even when building a TdWorkout throws.
        try (Cursor c = db(context).query(TABLE, COLUMNS, where, args, null, null, "end_time DESC", limit)) {
            while (c.moveToNext()) {
                // Indices follow COLUMNS: 0 is _id and 15 is progress. state, at 16, is not a
                // constructor argument and is set just after.
                TdWorkout w = new TdWorkout(c.getInt(0), c.getInt(1), c.getLong(2), c.getLong(3), c.getLong(4),
                        c.getLong(5), c.getLong(6), c.getInt(7), c.getInt(8), c.getInt(9), c.getInt(10),
                        c.getInt(11), c.getInt(12), c.getInt(13), c.getDouble(14), c.getDouble(15));
                w.setState(c.getInt(16));
                list.add(w);
            }
        }
        return list;
    }
}
