/*
 * A screen that shows its layout and closes again. The companion start opens it with a slide-up
 * entry animation, the cancel button finishes it, and once listeners are set up the spacer view
 * gets addTopMargin(0).
 */
package pribemex.dailyyoga.go.weightloss.loseweight.water

import android.app.Activity
import android.content.Intent
import android.view.View
import app.strings.StringDecoder
import base2.BaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.addTopMargin

class DrinkingWidgetActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Activity) {
            context.startActivity(Intent(context, DrinkingWidgetActivity::class.java))
            // This runs straight after startActivity so that the transition applies to this
            // launch. The calling screen stays still while this one slides in.
            context.overridePendingTransition(R.anim.slide_in_up, R.anim.no_animation)
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_drinking_widget


    override fun initViews() {

    }

    override fun getPageName(): String {
        return StringDecoder.decode("c3IQbiBpHWckaVRnK3R1YyNpD2k1eQ==","k5JHaHz8")
    }

    override fun initData() {
        findViewById<View>(R.id.btnCancel).setOnClickListener { closeActivity(it) }
    }

    private fun closeActivity(view: View) {
        finish()
    }

    override fun initListeners() {
        configureView(R.id.spacer_end_1)
    }

    private fun configureView(viewId: Int) {
        val view = findViewById<View>(viewId)
        view.addTopMargin(0)
    }
}
