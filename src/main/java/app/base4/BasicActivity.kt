/*
 * A variant of the base activity that wraps its context with the locale held by the TtsManager
 * instance. It then sets the layout and runs initViews before initListeners, with no initData step
 * and no saved state passed on.
 */
package app.base4

import android.content.Context
import android.os.Bundle
import app.tts2.ContextLocaleWrapper
import app.tts2.TtsManager
import androidx.appcompat.app.AppCompatActivity

abstract class BasicActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        val locale = TtsManager.getInstance(newBase).locale
        super.attachBaseContext(ContextLocaleWrapper.wrap(newBase, locale))
    }

    abstract fun getLayoutId(): Int

    open fun initViews() {

    }

    open fun initListeners() {
        
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
        initListeners()
    }
}
