/*
 * A single pass-through: init hands the context straight to VoiceServiceHolder.init and returns
 * its result.
 */
package preload

import android.content.Context
import voice.VoiceServiceHolder

/**
 * What the timer ready screen readies as it opens (app.settings.TimerFragment): it starts the
 * voice engine the countdown and the coming action speak through.
 */
object ResourcePreloader {
    fun init(context: Context) = VoiceServiceHolder.init(context)
}
