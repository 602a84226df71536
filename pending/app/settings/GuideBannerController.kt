/*
 * Reacts to page changes in a countdown-style guide banner by speaking counts, playing a sound
 * effect and saving tip state, with behaviour split on whether ActivityStack reports TTS enabled.
 * onPageChanged drives everything and forwards states 0, 1 or 2 to onTipStateChanged, which turns
 * states 1 and 2 into the same sound.
 */
package app.settings

import android.content.Context
import android.text.TextUtils
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.TestAbHelper
import app.strings.StringDecoder
import app.tips.BaseBannerController
import app.tts2.ActivityStack
import app.tts2.SoundEffectPlayer
import core.AppContext
import session.ActionSession
import voice.VoiceServiceHolder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

class GuideBannerController(session: ActionSession) : BaseBannerController(session) {
    /**
     * State 1 or 2 plays sound 0; state 0 and any other value play nothing.
     */
    protected override fun onTipStateChanged(context: Context?, state: Int) {
        if (!ActivityStack.isTtsEnabled()) return
        if ((state == 1 || state == 2) && ActivityStack.isTtsEnabled()) {
            SoundEffectPlayer.playSound(0)
        }
    }

    override fun onPageChanged(
        context: Context?, position: Int, totalCount: Int, isScrolling: Boolean,
        isVisible: Boolean, isResumed: Boolean
    ) {
        if (!ActivityStack.isTtsEnabled()) {
            // Rest time is compared against 5 to choose the B variant's behaviour below.
            val time = AppPrefs.getRestTime(context)
            if (position == totalCount - 1) {
                if (TestAbHelper.isWorkoutPlayB(AppContext.get()) && time <= 5) {
                    LogUtils.log(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    BillingHelper.fullAccessState.l(false)
                }
                // Runs on the last position whatever the A/B result.
                saveTipState(context, true)
            }

            // voice
            if (position <= 3 && position > 0) {
                // Counts are skipped only when the B variant is active and rest time is 5 or less.
                if (!TestAbHelper.isWorkoutPlayB(AppContext.get()) || time > 5) {
                    val holder = VoiceServiceHolder
                    // Throws if context is null; the count is skipped while the holder is busy.
                    if (!holder.isBusy(context!!)) {
                        holder.speak(context, "$position", false)
                    }
                }
                // Position 1 sends state 2 and positions 2 and 3 send state 1, so all three reach
                // the same sound.
                if (position == 1) {
                    onTipStateChanged(context, 2)
                } else {
                    onTipStateChanged(context, 1)
                }
            }

            if (position > 3) {
                onTipStateChanged(context, 0)
            }
            return
        }

        if (position == totalCount - 1 && isResumed) {
            val tips = session.exerciseTips
            // Needs at least one tip and a non-empty page name before speaking.
            if (tips != null && tips.size > 0 && !TextUtils.isEmpty(session.pageName)) {
                ActivityStack.getInstance().speak(context, getSpeechText(context), false)
                // Queues page-name speech with a 1000 delay after the immediate speech text.
                scheduleSpeech(context, session.pageName, false, 1000)
            }
        }

        if (position in 1..3) {
            if (position == 1) {
                onTipStateChanged(context, 2)
            } else {
                onTipStateChanged(context, 1)
            }
        }
    }
}
