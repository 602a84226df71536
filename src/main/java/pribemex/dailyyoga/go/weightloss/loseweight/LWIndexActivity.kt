/*
 * Hosts the home tabs as fragments in one container. Each tab's fragment is added once, under the
 * tag "tab" plus its index; after that it is only hidden and shown. Both onCreate and onNewIntent
 * pass the tab index read from the Intent to switchToTab, so relaunching a running instance moves
 * it to the requested tab. currentTab holds the visible index, and the companion's isRunning
 * follows the activity from onCreate to onDestroy.
 */
package pribemex.dailyyoga.go.weightloss.loseweight

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.home.WorkoutHomeFragment2
import app.settings.HomeFragment2
import app.strings.StringDecoder

/**
 * The home screen. Callers open it through [launch] (also named start, launchHome and
 * Launcher.start/launch) or with an Intent of their own, and may ask for a tab with an int
 * extra; a running one is brought back to a tab with [switchToTab].
 */
class LWIndexActivity : AppCompatActivity() {

    /**
     * The home tabs, in order (the plan home first, where every caller lands); each fragment is
     * created here when its tab is first shown, then hidden and shown again as tabs switch.
     */
    private val tabs: List<() -> Fragment> = listOf({ HomeFragment2() }, { WorkoutHomeFragment2() })

    /**
     * -1 matches no tab, so the first switchToTab never returns early. It then finds nothing under
     * "tab-1" to hide before adding the requested tab.
     */
    private var currentTab = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lw_index)
        isRunning = true
        switchToTab(requestedTab(intent))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new Intent so later getIntent calls see it rather than the Intent that
        // created the activity.
        setIntent(intent)
        switchToTab(requestedTab(intent))
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
    }

    /** Shows the tab at [index]; an index the screen does not have shows the first tab. */
    @JvmOverloads
    fun switchToTab(index: Int = 0) {
        val tab = if (index in tabs.indices) index else 0
        // A request for the tab already shown does nothing. For example, index 7 maps to 0, and if
        // tab 0 is showing, the method returns without a transaction.
        if (tab == currentTab || tabs.isEmpty()) return
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.findFragmentByTag("tab$currentTab")?.let { transaction.hide(it) }
        currentTab = tab
        val tag = "tab$tab"
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        // The FragmentManager restores fragments after recreation, so a fragment found by its tag
        // is shown rather than a second copy being added.
        if (fragment == null) transaction.add(R.id.lw_index_container, tabs[tab](), tag) else transaction.show(fragment)
        // commitAllowingStateLoss lets a switch from onNewIntent go through even after
        // onSaveInstanceState. The cost is that the change can be lost if that saved state is
        // restored later.
        transaction.commitAllowingStateLoss()
    }

    private fun requestedTab(intent: Intent?): Int =
        intent?.getIntExtra(StringDecoder.decode("", ""), 0) ?: 0

    /** The same entry under the name some callers use. */
    object Launcher {
        @JvmStatic
        fun start(context: Context, flag: Boolean) = launch(context, flag)

        @JvmStatic
        fun launch(context: Context, flag: Boolean) = Companion.launch(context, flag)
    }

    companion object {
        /** Whether a home screen is alive (created and not yet destroyed). */
        @JvmStatic
        var isRunning = false
            private set

        @JvmStatic
        val isRunning2: Boolean
            get() = isRunning

        /** Opens the home screen, with the two flags its Intent callers put. */
        @JvmStatic
        fun launch(context: Context, flag: Boolean) {
            val intent = Intent(context, LWIndexActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), true)
            intent.putExtra(StringDecoder.decode("", ""), flag)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, flag: Boolean) = launch(context, flag)

        @JvmStatic
        fun launchHome(context: Context, flag: Boolean) = launch(context, flag)
    }
}
