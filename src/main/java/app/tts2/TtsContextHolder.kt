/*
 * Holds the Context that the tts2 objects read; getAppContext throws until setAppContext has run.
 */
package app.tts2

import android.content.Context

object TtsContextHolder {

    private lateinit var ttsContext: Context

    fun setAppContext(appContext: Context) {
        this.ttsContext = appContext
    }

    fun getAppContext(): Context {
        return ttsContext
    }

}
