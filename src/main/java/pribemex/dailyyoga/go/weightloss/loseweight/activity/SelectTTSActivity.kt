/*
 * When created, it points the shared TtsManager at this activity and then has it show its engine
 * dialog over it; it sets no layout of its own.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.tts2.TtsManager

/** Where the voice screen's restart lands: the choice of the phone's TTS engine. */
class SelectTTSActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TtsManager.getInstance(this).setContext(this)
        TtsManager.getInstance(this).showEngineDialog(this)
    }
}
