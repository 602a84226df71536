/*
 * Shows a settings screen whose rows come from DebugSettingsHelper and are drawn by a
 * ContainerView. initData finds the container, binds the helper's items to it, applies colors and
 * calls render last. getContainer returns that same view to callers through ContainerHost, so it
 * must only be called after initData has set the field.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.core.content.ContextCompat
import base2.BaseActivity
import com.google.android.ui.widget.setting.view.ContainerView
import debug.DebugSettingsHelper
import host.ContainerHost
import app.security2.IntegrityGuard
import app.strings.StringDecoder
import theme.ThemeInitializer
import pribemex.dailyyoga.go.weightloss.loseweight.R

class DebugActivity : BaseActivity(), ContainerHost {

    companion object {
        /**
         * Launches this screen from any Context.
         */
        fun start(context: Context) {
            val intent = Intent(context, DebugActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var adapter: DebugSettingsHelper? = null
    private var container: ContainerView? = null

    override fun getLayoutId(): Int = 2131558446

    override fun initData() {
        IntegrityGuard.verifySignature(this)
        ThemeInitializer.init(this)
        container = findViewById(R.id.container)
        supportActionBar!!.x(StringDecoder.decode("", ""))
        supportActionBar!!.t(true)

        // The activity is passed both as the context and as the ContainerHost, so the helper can
        // reach the container through getContainer.
        adapter = DebugSettingsHelper(this, this)

        container?.bind(adapter!!.buildItems(), null)

        // Colors are applied after the items are bound, and render is called last.
        getContainer().setHeaderColor(2131099750)
        getContainer().setDividerColor(2131100034)
        getContainer().setRightTextColor(2131099750)
        getContainer().setBackgroundColor(ContextCompat.getColor(this, 2131100206))
        getContainer().render()
    }

    override fun initViews() {}
    override fun initListeners() {}
    override fun shouldTrack(): Boolean = false
    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's home button closes the screen, and any other item goes to the base
        // class.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Throws if called before initData has assigned the container.
     */
    override fun getContainer(): ContainerView = container!!
}
