/*
 * Builds the explore home cards on a bare activity and checks what they list and where a tap
 * leads. exploreDataShipped loads the bundled explore config from assets and records which asset
 * set is in use. It then hands the resulting config to AppSettings. The holders fill their
 * RecyclerViews, which loaded waits on and lays out. The meditation card needs no config and is
 * checked by its click alone.
 */
package app.cards

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppSettings
import app.explore.ExploreConfigFactory
import app.explore.SharedPrefsHelper
import app.explore.ViewUtils
import app.strings.StringDecoder
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ExploreMoreWorkoutsActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.LWActionIntroActivity
import pribemex.dailyyoga.go.weightloss.loseweight.activity.meditation.MeditationActivity
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView

@RunWith(RobolectricTestRunner::class)
class ExploreCardsTest {

    private fun exploreDataShipped(activity: Activity) {
        ViewUtils.loadDefaultAssetsConfig(activity, "explore")
        SharedPrefsHelper.putStringSync(activity, "explore_defaultassets", "explore")
        AppSettings.setExploreConfig(ExploreConfigFactory.createConfig(activity))
    }

    /**
     * The adapters fill after the holder is built, so this polls up to 200 × 20 ms = 4 s, idling
     * the main looper on each pass so posted updates land.
     */
    private fun loaded(list: RecyclerView): List<Any> {
        for (i in 0 until 200) {
            if (list.adapter!!.itemCount > 0) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // An exact 1080 × 1920 layout makes the list create holders for its visible rows, which
        // findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The items are the data objects bound to the rows, in adapter order.
        return (list.adapter as MultiTypeAdapter).items
    }

    @Test
    fun theCardShowsTheExploreWorkoutListsAndATapOpensTheList() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        exploreDataShipped(activity)
        // the home page's workout-lists section, with the views the holder looks up
        val list = RecyclerView(activity).apply { id = R.id.rv_explore_more }
        val section = LinearLayout(activity).apply {
            addView(TextView(activity).apply { id = R.id.tv_title })
            addView(list)
            addView(TextView(activity).apply { id = R.id.tv_explore_more })
        }
        activity.setContentView(section)

        // Constructing the holder is enough to bind it to the section's views and start filling
        // the list.
        WorkoutListHolder(section)

        val names = loaded(list).map { (it as WorkoutListData).name }
        assertEquals(listOf("Beginner", "Calm down", "Strength", "Short workouts"), names)
        // Position 3 is the fourth list, Short workouts; tapping it starts
        // ExploreMoreWorkoutsActivity.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ExploreMoreWorkoutsActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun theWorkoutCardShowsTheTwoFeaturedWorkoutsAndATapOpensOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        exploreDataShipped(activity)
        // Here the holder's root is the list itself.
        val list = DataRecyclerView(activity, null).apply { id = R.id.dataRecyclerView }
        activity.setContentView(list)

        WorkoutHolder(list)

        assertEquals(listOf("Belly burn", "Full body burn"), loaded(list).map { (it as WorkoutData).name })
        // Tapping the first featured workout starts its intro activity.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(LWActionIntroActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theMeditationCardOpensTheMeditationList() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = FrameLayout(activity)

        MeditationCardHolder(card)
        card.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MeditationActivity::class.java.name, started.component!!.className)
        // The extra key is obtained through StringDecoder.decode with the same arguments, and the
        // extra must hold 3.
        assertEquals(3, started.getIntExtra(StringDecoder.decode("", ""), 0))
    }
}
