/*
 * A single shared instance that serves plan days, exercise and frame maps, and the workouts built
 * from them. getDayList parses plans/<levelId> from the assets once per level and caches the
 * result under the instance lock. load clears that cache, so a caller that switches data sets with
 * setTagLevel must then call load to have the days read again. loadWorkout and buildWorkoutVo both
 * assemble WorkoutVo objects and take their exercise and frame maps from ActionRepository. The
 * other members give access to settings, asset streams, downloaded voice files and the analytics
 * logger.
 */
package workout

import android.content.Context
import codec.AssetReader
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import com.google.gson.avo.DayVo
import org.json.JSONArray
import cache.ActionRepository
import exercise.ExerciseVo
import java.io.InputStream
import java.io.File
import archive.AudioFileCache2
import core.AppContext
import app.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVoFactory

/**
 * The workout library's entry point: the settings the app starts it with and the workout data its
 * screens ask for. Callers that name it under other packages (core., data., repository., ...) are
 * pointed here, so there is one copy.
 */
class WorkoutRepository private constructor() {

    /** Debug builds stop on a missing setting instead of working on without it. */
    private var debug = false

    /** Where the web video page sends its subscribe clicks and its reports; unset is "". */
    private var webVideoSubscribeUrl = ""
    private var webVideoReportUrl = ""

    fun isDebug(): Boolean = debug

    fun getWebVideoSubscribeUrl(): String = webVideoSubscribeUrl

    fun getWebVideoReportUrl(): String = webVideoReportUrl

    /** A frame or other workout file shipped in the app's assets, by its path there. */
    fun openStream(context: Context, name: String): InputStream = context.assets.open(name)

    /** Days read so far, by plan level id. */
    private val dayLists = HashMap<Long, List<DayVo>>()

    /**
     * The days of a plan level, from the assets file plans/<levelId>: a JSON array of days, each
     * with its name and its exercises (actionId, time, and unit and rest where given). A level
     * without a file has no days.
     */
    @Synchronized
    fun getDayList(context: Context, levelId: Long): List<DayVo> {
        // A cached level returns its stored list, so every caller shares the same list object.
        dayLists[levelId]?.let { return it }
        // A missing file returns an empty list without caching it, so the asset is looked for
        // again on the next call.
        val text = AssetReader.readText(context.assets, "plans/$levelId") ?: return emptyList()
        val days = ArrayList<DayVo>()
        // Malformed text or a missing name, exercise, actionId or time key throws from here.
        // Nothing catches it, so the caller gets the exception and the level is not cached.
        val array = JSONArray(text)
        for (i in 0 until array.length()) {
            val day = array.getJSONObject(i)
            val dayVo = DayVo()
            dayVo.name = day.getString("name")
            val exercises = day.getJSONArray("exercise")
            for (j in 0 until exercises.length()) {
                val item = exercises.getJSONObject(j)
                val vo = ActionListVo()
                vo.actionId = item.getInt("actionId")
                vo.srcActionId = vo.actionId
                vo.time = item.getInt("time")
                // The optional keys fall back to the values that a new ActionListVo already holds.
                vo.unit = item.optString("unit", vo.unit)
                vo.rest = item.optInt("rest", vo.rest)
                dayVo.dayList.add(vo)
            }
            days.add(dayVo)
        }
        dayLists[levelId] = days
        return days
    }

    /** A day of a plan as it ships, with the exercises and frames of the action data (EditWorkoutActivity's baseline). */
    fun loadWorkout(context: Context, levelId: Long, day: Int): WorkoutVo {
        val days = getDayList(context, levelId)
        // A day index outside the list gives an empty action list instead of an exception. For
        // example, day 5 of a three-day level gives a workout with no actions.
        val actions = if (day in days.indices) ArrayList(days[day].dayList) else ArrayList()
        // ActionRepository is called twice here: once through getActionFramesMap and once
        // directly.
        return WorkoutVo(levelId, actions, getActionFramesMap(context), getExerciseVoMap(context))
    }

    fun getExerciseVoMap(context: Context): Map<Int, ExerciseVo> = ActionRepository.getActions(context, "actions")

    fun getActionFramesMap(context: Context): Map<Int, ActionFrames> =
        getExerciseVoMap(context).mapValues { (id, exercise) -> ActionFrames.shipped(id, exercise.manPlaySpeeds) }

    /** Whether the plan data held is the tag-level-one set (ProgressUtils.isTagLevelOne). */
    private var tagLevelOne = false

    /**
     * Reports the flag last given to setTagLevel; it is false until setTagLevel is called.
     */
    fun isEnabled(): Boolean = tagLevelOne

    /** Chooses the plan data set; [load] then reads it afresh. */
    fun setTagLevel(levelOne: Boolean): WorkoutRepository {
        // Only the flag changes; cached days stay until load clears them.
        tagLevelOne = levelOne
        return this
    }

    /** Drops the days read so far, so the plans are read again for the chosen set. */
    @Synchronized
    fun load(context: Context) {
        dayLists.clear()
    }

    /** Every exercise by action id (assets actions/), the pool a replaced action is built from. */
    fun loadReplaceMap(context: Context): Map<Int, ExerciseVo> =
        ActionRepository.getActions(context, "actions")

    /** The replace screen's list: every exercise of the pool as an action of [workoutId] (ActionVoFactory's count or time). */
    fun buildWorkoutVo(workoutId: Long): WorkoutVo {
        // Uses the app-wide context from AppContext, not one from the caller.
        val context = AppContext.get()
        // Each exercise in the pool becomes one action through ActionVoFactory, in the map's
        // iteration order.
        val actions = loadReplaceMap(context).values.map { ActionVoFactory.buildActionVo(it, workoutId) }
        return WorkoutVo(workoutId, ArrayList(actions), getActionFramesMap(context), getExerciseVoMap(context))
    }

    /** The coach-voice recordings downloaded to this device (files under the audio data folder). */
    fun getStoredItems(context: Context): List<File> =
        File(AudioFileCache2.getAudioDataRoot(context)).listFiles()?.toList() ?: emptyList()

    /** The host's analytics logger (app.AppSettings'), which WorkoutAnalytics sends its stages to; none set drops them. */
    fun getEventLogger(): AppSettings.EventLogger? = AppSettings.getEventLogger()

    /** What a player built from an app.firebase.PlayerConfig reports to; PlayerConfig only carries it. */
    interface PlaybackListener

    /** Hears a workout load: the workout, or why it could not be had. */
    interface WorkoutListener {
        fun onSuccess(dataBean: WorkoutVo?)
        fun onError(errorMsg: String)
    }

    companion object {
        /**
         * Created eagerly when the class loads; the private constructor keeps it the only
         * instance.
         */
        private val instance = WorkoutRepository()

        @JvmStatic
        fun getInstance(): WorkoutRepository = instance
    }
}
