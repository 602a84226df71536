/*
 * Base activity that wraps its context through MultiLanguageUtil before it is attached. In
 * onCreate it sets the subclass layout, then calls initViews, initData and initListeners in that
 * order, passing the saved state to the last two.
 */
package app.base4

import android.content.Context
import android.os.Bundle
import app.language.MultiLanguageUtil
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase))
    }
    abstract fun getLayoutId(): Int

    open fun initViews() {

    }

    open fun initData(savedInstanceState: Bundle?) {

    }

    open fun initListeners(savedInstanceState: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initViews so that subclasses can look up their views there.
        setContentView(getLayoutId())
        initViews()
        initData(savedInstanceState)
        initListeners(savedInstanceState)
    }
}
