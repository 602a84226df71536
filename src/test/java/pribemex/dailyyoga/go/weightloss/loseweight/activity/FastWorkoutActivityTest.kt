package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.AppSettings
import app.explore.ExploreConfigFactory
import app.explore.SharedPrefsHelper
import app.explore.ViewUtils
import com.cylalor.explore.ui.DisSearchActivity
import com.google.gson.avo.module.WorkoutData
import event.ClickEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.adapter.DisSearchAdapter

@RunWith(RobolectricTestRunner::class)
class FastWorkoutActivityTest {

    @After
    fun clear() {
        AppSettings.setExploreConfig(null)
        ClickEvent.setHandler(null)
    }

    @Test
    fun showsTheExploreModulesWhoseWorkoutTapOpensTheIntroAndItsSearchPanelOpensTheSearchPage() {
        val app = RuntimeEnvironment.getApplication()
        ViewUtils.loadDefaultAssetsConfig(app, "explore")
        SharedPrefsHelper.putStringSync(app, "explore_defaultassets", "explore")
        // made before the screen opens: once a screen has set the app's language its code reads "en", and the shipped texts are en_US
        AppSettings.setExploreConfig(ExploreConfigFactory.createConfig(app))
        val activity = Robolectric.buildActivity(FastWorkoutActivity::class.java).setup().get()
        val modules = activity.findViewById<LinearLayout>(R.id.listContainer).getChildAt(0) as RecyclerView
        for (i in 0 until 200) {
            if (modules.adapter!!.itemCount > 0) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, modules.adapter!!.itemCount)

        activity.findViewById<View>(R.id.panel).performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DisSearchActivity::class.java.name, next.component!!.className)
        assertEquals(DisSearchAdapter::class.java, next.getSerializableExtra("intent_config"))

        // a module's tapped click event that names a workout
        ClickEvent(2, 38, WorkoutData().apply { id = 38 }).trigger()
        assertEquals(LWActionIntroActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
