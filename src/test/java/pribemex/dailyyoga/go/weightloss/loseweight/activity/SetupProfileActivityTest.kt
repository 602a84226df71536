/*
 * Drives the profile setup screen under Robolectric after seeding the stored weight, target and
 * weight unit, then checks what the screen shows. The shared open helper writes those three values
 * to AppPrefs before building the activity. It then asserts that the guide flag is set and
 * advances the main looper three seconds so the intro ring has finished. Each test then checks one
 * of three things: the second setup layout, the loading animation, or the plan card with its home
 * button.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.iap.PayActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.views.LottieView

@RunWith(RobolectricTestRunner::class)
class SetupProfileActivityTest {
    /** As the guide opens it once the birth year is in. */
    private fun open(weight: Float, target: Float, weightUnit: Int): SetupProfileActivity {
        // The three values are written before buildActivity, so they are already stored when
        // setup() creates and resumes the screen.
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.setLastInputWeight(app, weight)
        AppPrefs.setTargetWeight(app, target)
        AppPrefs.setWeightUnit(app, weightUnit)
        val intent = Intent(app, SetupProfileActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // setup() takes the activity through create, start and resume; the assertion after it
        // expects the screen to have set has_show_guide by then.
        val activity = Robolectric.buildActivity(SetupProfileActivity::class.java, intent).setup().get()
        assertTrue(AppPrefs.getBoolean(activity, "has_show_guide", false))
        // the intro ring runs 1740 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return activity
    }

    @Test
    fun weightToLoseIsShownSignedInTheGuidesUnitBeforeThePlan() {
        // the guide's weight unit 0 is pounds
        val activity = open(65f, 60f, 0)
        // Weight 65 with target 60 leaves 5 to lose, so the first guide layout is hidden and the
        // second one is shown.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.guide_setup_1).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.setup_layout_2).visibility)
        // 65 - 60 = 5, shown negative with two decimals as -5.00, with the label lbs because unit
        // 0 is pounds.
        assertEquals("-5.00", activity.findViewById<TextView>(R.id.bmi_value_text).text.toString())
        assertEquals(activity.getString(R.string.lbs), activity.findViewById<TextView>(R.id.bmi_text).text.toString())
        // The expected text is the your_target_weight_is string followed by the target 60 at two
        // decimals and the lbs label.
        assertEquals("your_target_weight_is 60.00 lbs", activity.findViewById<TextView>(R.id.bmi_desc_text).text.toString())
    }

    @Test
    fun theLoadingAnimationPlaysToItsEndThenNextShowsThePlanCard() {
        // Unit 1 this time; the weights again leave 5 to lose, so the loading animation plays
        // before the plan.
        val activity = open(65f, 60f, 1)
        val lottie = activity.findViewById<LottieView>(R.id.lottie_wrapper).lottieAnimationView
        val next = activity.findViewById<TextView>(R.id.button_next)
        // the theme's animation is parsed off the main thread; Next is handed its click when it ends
        repeat(100) {
            // The loop sleeps only while Next has no listener, which gives the background parse
            // real time; once the click is attached, it just idles the looper.
            if (!next.hasOnClickListeners()) Thread.sleep(20)
            // Each pass advances the main looper 100 ms, so the 100 passes cover about 10 s of
            // animation time plus at most 2 s of real sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertNotNull(lottie.composition)
        // The animation counts as ended when it has stopped with progress past 0.9.
        assertTrue(!lottie.isAnimating && lottie.progress > 0.9f)
        assertTrue(next.hasOnClickListeners())
        // The plan card's native_workout view does not exist until Next is clicked.
        assertNull(activity.findViewById<View>(R.id.native_workout))
        next.performClick()
        assertNotNull(activity.findViewById<View>(R.id.native_workout))
    }

    @Test
    fun noWeightToLoseGoesStraightToThePlanCardAndHomeAsksAnUnpaidUserToPay() {
        // Weight and target are both 60, leaving nothing to lose, so open() already lands on the
        // plan card with its button reading go.
        val activity = open(60f, 60f, 1)
        assertNotNull(activity.findViewById<View>(R.id.native_workout))
        val go = activity.findViewById<TextView>(R.id.button_next)
        assertEquals(activity.getString(R.string.go), go.text.toString())

        // With no purchase recorded, the home button starts PayActivity and finishes the setup
        // screen.
        activity.findViewById<View>(R.id.go_home_button).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PayActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
