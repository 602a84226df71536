package app.settings

import android.content.Context
import android.text.TextUtils
import app.tips.BaseTipController
import app.tts2.ActivityStack
import app.tts2.SoundEffectPlayer
import session.ActionSession

class GuideTipController(session: ActionSession) : BaseTipController(session) {
    protected override fun onTipStateChanged(context: Context?, state: Int) {
        if (context == null) return
        if ((state == 1 || state == 2) && ActivityStack.isTtsEnabled()) {
            SoundEffectPlayer.playSound(0)
        }
    }

    override fun onSlideChanged(
        context: Context?, position: Int, totalCount: Int, isScrolling: Boolean,
        isVisible: Boolean, isResumed: Boolean
    ) {
        if (!ActivityStack.isTtsEnabled()) {
            super.onSlideChanged(context, position, totalCount, isScrolling, isVisible, isResumed)
            return
        }

        if (position == totalCount - 1 && isResumed) {
            val tips = session.exerciseTips
            if (tips != null && tips.size > 0 && !TextUtils.isEmpty(session.pageName)) {
                ActivityStack.getInstance().speak(context, getSpeechText(context), false)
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
