package app.settings

import android.content.Context
import android.text.TextUtils
import app.tips.BaseActionSoundHelper
import app.tts2.ActivityStack
import app.tts2.SoundEffectPlayer
import data.workout.SessionState
import workout.progress.ActionSession
import app.callback.SpeechCallback
import util.ReadyTimer
import voice.VoiceServiceHolder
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
            if (ActivityStack.isSpeechSuspended()) {
                SoundEffectPlayer.playSound(0)
            }
        }

    }

    override fun speakReady(context: Context?, type: Int, readyCallback: ReadyTimer.Callback?) {
        if ( ActivityStack.isSpeechBlocked(context)|| ActivityStack.isSpeechSuspended() || !SessionState.getInstance().voiceOn) {
            val actionActivity = context as? ActionActivity
            if (actionActivity != null && actionActivity.exerciseController?.readyShowing == true) {
                readyCallback?.onComplete()
            }

            return
        }
        val finalCallback = SpeechCallback { result ->

            if (result == null) return@SpeechCallback
            if (session.getCurrentStat().alternate || session.isTimed() && session.getCurrentStat().alternate) {
                if (TextUtils.equals(result, getHalfwayText(context!!))) {
                    handler.post { notifyAfterHourly(readyCallback) }
                    return@SpeechCallback
                }
            }
            if (session.isTimed() && !session.getCurrentStat().alternate && TextUtils.equals(result, getExtraPromptText(context!!))) {

                handler.post { notifyAfterDaily(readyCallback) }
                return@SpeechCallback
            }
            if (!session.isTimed() && !session.getCurrentStat().alternate && TextUtils.equals(result, session.getCurrentAction().time.toString() + "")) {

                handler.post { notifyAfterTimestamp(readyCallback) }
                return@SpeechCallback
            }
        }

        VoiceServiceHolder.speak(context!!, session.getCurrentStat().name, false)
        VoiceServiceHolder.speak(context!!, java.lang.String.valueOf(session.getCurrentAction().time), false, finalCallback)
        if (session.isTimed()) {
            VoiceServiceHolder.speak(context!!, getExtraPromptText(context!!), false, finalCallback)
        }
        if (session.getCurrentStat().alternate) {
            VoiceServiceHolder.speak(context!!, java.lang.String.valueOf(session.getCurrentAction().time / 2), false)
            VoiceServiceHolder.speak(context!!, getHalfwayText(context!!), false, finalCallback)
        }
    }

    private fun notifyAfterHourly(readyCallback: ReadyTimer.Callback?) {
        if (null != readyCallback) {
            readyCallback.onComplete()
        }
    }

    private fun notifyAfterDaily(readyCallback: ReadyTimer.Callback?) {
        if (null != readyCallback) {
            readyCallback.onComplete()
        }
    }

    private fun notifyAfterTimestamp(readyCallback: ReadyTimer.Callback?) {
        if (null != readyCallback) {
            readyCallback.onComplete()
        }
    }

    override fun onFinish(context: Context, finishType: Boolean) {

    }
}
