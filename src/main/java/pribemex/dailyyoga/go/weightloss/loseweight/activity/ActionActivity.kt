/*
 * Extends ExerciseActivity by plugging in its own ready, action, rest and pause screens, and a
 * session built from the WorkoutVo and ActionParams in the Intent. On every step, onStepChanged
 * writes a percentage to ProgressUtils under the params' workout id and day. On the last step,
 * onExerciseFinished saves a TdWorkout through WorkoutDao, posts DataChangedEvent, and hands the
 * same ActionParams to ExerciseResultActivity. The @Subscribe handler turns PauseToActionEvent
 * into a PlayEvent through the same fragment switch the player uses itself.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.exercise.ExerciseActivity
import app.exercise.PauseScreen
import app.settings.WorkoutFinishFragment
import app.strings.StringDecoder
import app.prefs.ProgressUtils
import com.cylalor.thirtydaylib.vo.TdWorkout
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import data.workout.WorkoutDao
import event.DataChangedEvent
import event.OverlayEvent
import event.PauseToActionEvent
import event.PlayEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import plan.WorkoutSource
import sj.ActionParams
import workout.WorkoutCache
import workout.progress.ActionSession

/**
 * The exercise player for one workout day, as its intro screen (LWActionIntroActivity) starts it:
 * the day's actions play through ExerciseActivity's screens, and each step stores the day's
 * progress, which the intro screen and the plans read back. Its exit button brings up the quit
 * screen (WorkoutFinishFragment), which goes back to the action or leaves the workout. The end of
 * the last action keeps the session as a finished workout and opens its result page.
 */
class ActionActivity : ExerciseActivity() {
    /**
     * as? yields null for a missing extra or one of another type, so every reader of workout and
     * params must handle null.
     */
    private val workout: WorkoutVo? by lazy { intent.getSerializableExtra(EXTRA_WORKOUT) as? WorkoutVo }
    private val params: ActionParams? by lazy { intent.getSerializableExtra(EXTRA_PARAMS) as? ActionParams }

    fun actionParams(): ActionParams? = params

    private var pauseShowing = false

    override fun isPauseEnabled(): Boolean = true

    override fun createPauseFragment(): PauseScreen = WorkoutFinishFragment().apply {
        // The quit screen reads each of its arguments under the same empty key,
        // so only one can be handed in: the workout, which its buttons need.
        arguments = Bundle().apply { putSerializable(StringDecoder.decode("", ""), workout) }
    }

    public override fun onPauseShown() {
        pauseShowing = true
    }

    fun setPauseShowing(showing: Boolean) {
        pauseShowing = showing
    }

    /** The user leaves the workout from the quit screen; the progress stored so far stays. */
    fun onCompleteAction() {
        exitActivity(false)
    }

    /** Back from the quit screen to the action, which starts again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPauseToActionEvent(event: PauseToActionEvent) {
        // Posting a PlayEvent through onSwitchFragEvent reuses ExerciseActivity's own fragment
        // switching instead of changing fragments here.
        onSwitchFragEvent(PlayEvent())
    }

    /** The countdown before each action is the 3D ready screen, with its like and dislike buttons. */
    override fun createReadyFragment(): app.exercise.ReadyScreen = app.action.FeedbackFragment()

    /** Each action plays on the 3D action screen, with its like and dislike buttons. */
    override fun createDoActionFragment(): app.exercise.ActionFragment = action.ActionFragment()

    /** The rest between actions is the 3D rest screen. */
    override fun createRestFragment(): app.exercise.RestFragment = app.action.RestFragment()

    /** The screen now on show (the 3D screens ask which one they are under). */
    fun getCurrFragment(): app.exercise.ActionFragment? = currentFragment

    /** The 3D screens' exit: the quit screen comes up in the pause slot, as from the exit button. */
    fun openExitDialog() {
        onSwitchFragEvent(OverlayEvent())
    }

    /** The ready countdown is up (or no longer, once it is skipped). */
    fun setReadyShowing(showing: Boolean) {
        exerciseController?.readyShowing = showing
    }

    /** The ready screen tells which action of the list it shows. */
    fun setCurrentIndex(index: Int) {
        exerciseController?.setActionIndex(index)
    }

    /** Back from the sound options screen the ready screen is not resumed on its own. */
    fun onSoundOptionsOpened() {
        setNeedResume(false)
    }

    /**
     * The like on the timer ready screen (app.settings.TimerFragment) asks why on a feedback panel
     * over the player; this screen shows no such panel, so it goes on as when that panel is answered.
     */
    @Suppress("UNUSED_PARAMETER")
    fun showLikeFeedback(workout: WorkoutVo, actionId: Int, exerciseId: Int, index: Int, actionList: ActionListVo, day: Int) {
        (currentFragment as? app.settings.TimerFragment)?.hideDislikeFragment()
    }

    /** The feedback panel is answered; this screen shows no panel, so there is nothing to take down. */
    fun onLikeFeedbackClosed() {
    }

    /**
     * Returns null whenever ActionSession.create does. The anonymous WorkoutSource hands the
     * session this activity's lazily read workout.
     */
    override fun createController(): ActionSession? = ActionSession.create(this, object : WorkoutSource() {
        override fun getWorkout(): WorkoutVo? = this@ActionActivity.workout
    })?.apply {
        // Stamped when the session is built; onExerciseFinished later uses it as the TdWorkout's
        // start time.
        startTime = System.currentTimeMillis()
        // The action the player was started at (ActionParams.actionIndex; 0, the first, unless set).
        val index = params?.actionIndex ?: 0
        // Index 0 needs no move. A positive index jumps the session there, and updateIndex runs
        // after setActionIndex. For example, startAt(activity, 3) opens at the fourth action.
        if (index > 0) {
            setActionIndex(index)
            updateIndex()
        }
    }

    override fun onStepChanged(finished: Boolean) {
        // Without params or a session, no progress is written.
        val p = params ?: return
        val session = exerciseController ?: return
        // The percentage of actions passed, using integer division: index 3 of 12 gives 25.
        // maxOf(1, …) keeps an empty action list from dividing by zero. A finished workout always
        // stores 100.
        val progress = if (finished) 100 else session.actionIndex * 100 / maxOf(1, session.actionList.size)
        // Uses the same 1000 that LWActionIntroActivity passes to ExerciseHelper.queryProgress and
        // WorkoutPlanHelper.launch for this id and day.
        ProgressUtils.saveProgress(this, p.workoutId, p.day, 1000, progress)
    }

    /**
     * The workout is played to its end: the session is kept as a finished workout (TdWorkout, times
     * in ms) and its result page opens, as the end of a course video does (WebViewVideoActivity).
     */
    override fun onExerciseFinished() {
        val p = params
        val session = exerciseController
        if (p != null && session != null) {
            val actions = session.actionList.size
            // Exercise and rest time are multiplied by 1000 to give the ms the comment above
            // names; for example, 420 becomes 420000. The action count is passed twice, and the
            // progress is fixed at 100.0.
            WorkoutDao.saveWorkout(this, TdWorkout(session.startTime, System.currentTimeMillis(),
                session.exerciseTime * 1000L, session.restTime * 1000L, p.workoutId, p.levelType, p.day,
                0, 0, completedCount, actions, actions, session.calories, 100.0))
            // Posted only after the save, so subscribers that reload on this event find the new
            // workout.
            EventBus.getDefault().post(DataChangedEvent())
            // The result page gets the same ActionParams this player was started with, under
            // ExerciseResultActivity.EXTRA_PARAMS.
            startActivity(Intent(this, ExerciseResultActivity::class.java).putExtra(ExerciseResultActivity.EXTRA_PARAMS, p))
        }
        // Runs on both paths, so the player never stays on screen after the last action, even when
        // there were no params or session to save.
        finish()
    }

    companion object {
        private const val EXTRA_WORKOUT = "action_workout"
        private const val EXTRA_PARAMS = "action_params"
        private const val EXTRA_SOURCE = "action_source"
        private const val EXTRA_TAG = "action_tag"
        private const val EXTRA_RESTART = "action_restart"

        /** Whether coming back to the player resumes it; the sound options screen turns it off. */
        private var needResume = true

        /**
         * needResume lives in the companion, so one value is shared by every instance and outlasts
         * any single activity.
         */
        @JvmStatic
        fun setNeedResume(resume: Boolean) {
            needResume = resume
        }

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, workout: WorkoutVo?, params: ActionParams, source: String? = null, tag: String? = null, restart: Boolean = false) {
            val intent = Intent(activity, ActionActivity::class.java)
            intent.putExtra(EXTRA_WORKOUT, workout)
            intent.putExtra(EXTRA_PARAMS, params)
            intent.putExtra(EXTRA_SOURCE, source)
            intent.putExtra(EXTRA_TAG, tag)
            intent.putExtra(EXTRA_RESTART, restart)
            activity.startActivity(intent)
        }

        /** Plays the exercise testers' workout (WorkoutCache's) from the action at [index]. */
        @JvmStatic
        fun startAt(activity: Activity, index: Int) {
            // The ActionParams built here set only actionIndex. workoutId, day and the rest keep
            // their defaults, and onStepChanged and onExerciseFinished store under those defaults.
            start(activity, WorkoutCache.getCachedWorkout(), ActionParams().apply { actionIndex = index })
        }
    }
}
