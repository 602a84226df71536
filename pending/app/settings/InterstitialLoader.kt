package app.settings

import android.content.Context
import android.text.TextUtils
import app.tips.BaseActionSoundHelper
import app.tts2.ActivityStack
import app.tts2.SoundEffectPlayer
import data.workout.SessionState
import session.ActionSession
import app.callback.SpeechCallback
import timer.ReadyTimer
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity

class InterstitialLoader(session: ActionSession) : BaseActionSoundHelper(session) {

    private var lastShownTime: Long = 0
    override fun onTick(context: Context?) {
        if (context == null) return
        val now = System.currentTimeMillis()
        if (Math.abs(now - lastShownTime) < 3000) {
            return // 3秒内已播过 跳过
        }
        lastShownTime = now
        // 播放
        SoundEffectPlayer.playSound(1)


    }

    override fun onCountdown(context: Context?, type: Int) {
        if (context == null) return
        if (type == 1 || type == 2 || type == 3) {
            if (ActivityStack.isTtsUnavailable()) {
                SoundEffectPlayer.playSound(0)
            }
        }

    }

    override fun speakReady(context: Context?, type: Int, readyCallback: ReadyTimer.ReadyListener?) {
        if ( ActivityStack.isMuted(context)|| ActivityStack.isTtsUnavailable() || !SessionState.getInstance().voiceOn) {
            val actionActivity = context as? ActionActivity
            if (actionActivity != null && actionActivity.isInReadyState()) {
                readyCallback?.onReady()
            }

            return
        }
        val finalCallback = SpeechCallback { result ->

            if (result == null) return@SpeechCallback
            if (session.getActionInfo().alternation || session.hasExtraPrompt() && session.getActionInfo().alternation) {
                if (TextUtils.equals(result, getHalfwayText(context!!))) {
                    handler.post { notifyAfterHourly(readyCallback) }
                    return@SpeechCallback
                }
            }
            if (session.hasExtraPrompt() && TextUtils.equals(result, getExtraPromptText(context!!))) {

                handler.post { notifyAfterDaily(readyCallback) }
                return@SpeechCallback
            }
            if (!session.hasExtraPrompt() && !session.getActionInfo().alternation && TextUtils.equals(result, session.getCurrentAction().time.toString() + "")) {

                handler.post { notifyAfterTimestamp(readyCallback) }
                return@SpeechCallback
            }
        }

        ActivityStack.getInstance().speak(context, session.getActionInfo().name, false)
        ActivityStack.getInstance().speakWithCallback(context, java.lang.String.valueOf(session.getCurrentAction().time), false, finalCallback)
        if (session.hasExtraPrompt()) {
            ActivityStack.getInstance().speakWithCallback(context, getExtraPromptText(context!!), false, finalCallback)
        }
        if (session.getActionInfo().alternation) {
            ActivityStack.getInstance().speak(context, java.lang.String.valueOf(session.getCurrentAction().time / 2), false)
            ActivityStack.getInstance().speakWithCallback(context, getHalfwayText(context!!), false, finalCallback)
        }
    }

    private fun notifyAfterHourly(readyCallback: ReadyTimer.ReadyListener?) {
        if (null != readyCallback) {
            readyCallback.onReady()
        }
    }

    private fun notifyAfterDaily(readyCallback: ReadyTimer.ReadyListener?) {
        if (null != readyCallback) {
            readyCallback.onReady()
        }
    }

    private fun notifyAfterTimestamp(readyCallback: ReadyTimer.ReadyListener?) {
        if (null != readyCallback) {
            readyCallback.onReady()
        }
    }

    override fun onFinish(context: Context, finishType: Boolean) {

    }
}
