/*
 * Adapts SessionTimer's timer callbacks to four abstract voice hooks. startTimer waits for
 * speakReady's callback before the count-in runs, timed updates become onCountdown with the
 * seconds left, and counted updates trigger onTick first. finish always reports true. Subclasses
 * supply only the hooks and use two shared phrases.
 */
package app.tips

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.R
import util.SessionTimer
import workout.progress.ActionSession

/**
 * The voice coach of an action screen (app.settings.ActionFragment's InterstitialLoader), over the
 * built action coach SessionTimer: the screen's calls come to the hooks a subclass fills in, the
 * action's intro before the count-in (speakReady), each of a timed action's last three seconds
 * (onCountdown), each second of a counted action (onTick) and the action's end (onFinish).
 */
abstract class BaseActionSoundHelper(session: ActionSession) : SessionTimer(session) {

    abstract fun onTick(context: Context?)

    abstract fun onCountdown(context: Context?, type: Int)

    /** Says the action; readyCallback hears when the count-in may start. */
    abstract fun speakReady(context: Context?, type: Int, readyCallback: Callback?)

    abstract fun onFinish(context: Context, finishType: Boolean)

    /** Said after a timed action's length. */
    protected fun getExtraPromptText(context: Context): String = context.getString(R.string.seconds)

    /** Said after half an alternating action's count. */
    protected fun getHalfwayText(context: Context): String = context.getString(R.string.each_side)

    override fun startTimer(context: Context?, delay: Int, listener: FinishListener) {
        // delay is passed on as speakReady's type. The listener's onFinish runs only when the
        // subclass fires readyCallback, so until then the count-in is held back.
        speakReady(context, delay, Callback { listener.onFinish() })
    }

    override fun updateTimedProgress(context: Context?, time: Int, timeBased: Boolean, altFlag: Boolean) {
        super.updateTimedProgress(context, time, timeBased, altFlag)
        // Runs after the base update, on every update. The value is the action's time minus time:
        // a 30-second action at time 27 gives 3.
        onCountdown(context, session.getCurrentAction().time - time)
    }

    override fun updateCounted(context: Context?, seconds: Int, timeBased: Boolean, repeatMode: Boolean, altFlag: Boolean, listener: TickListener) {
        // onTick is called before the base class handles the count.
        onTick(context)
        super.updateCounted(context, seconds, timeBased, repeatMode, altFlag, listener)
    }

    override fun finish(context: Context) {
        onFinish(context, true)
    }
}
