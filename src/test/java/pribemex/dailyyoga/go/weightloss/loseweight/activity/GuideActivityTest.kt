/*
 * Steps through GuideActivity's onboarding pages by tapping views and checks what each choice
 * writes to preferences. open starts the screen as the launcher would, and tap clicks a view; both
 * then let two seconds of looper time pass, so page changes and delayed enables finish before the
 * next assertion. One test follows gender and level into ProgressUtils and AppPrefs. The other
 * drops weight loss and walks the shorter path to the profile setup.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.prefs.ProgressUtils
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {
    private fun open(): GuideActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), GuideActivity::class.java)
        val activity = Robolectric.buildActivity(GuideActivity::class.java, intent).setup().get()
        settle()
        return activity
    }

    /**
     * Two seconds of fake time on the main looper runs any delayed or animated step queued by the
     * last action.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * An extension, so each call reads as a tap on the activity and always settles afterwards.
     */
    private fun GuideActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    @Test
    fun genderAndLevelTapsAreStoredWhereThePlanReadsThem() {
        val activity = open()
        // Next stays disabled until a gender is chosen.
        assertFalse(activity.findViewById<View>(R.id.button_next).isEnabled)

        activity.tap(R.id.guide_gender_male)
        assertEquals(1, AppPrefs.getUserGender(activity))
        activity.tap(R.id.button_next)
        activity.tap(R.id.button_next)
        // a level tap stores it and moves on by itself, to the focus areas
        activity.tap(R.id.guide_level_intermediate)

        // Intermediate is stored as position 1 in both places; the key is read with a -1 default,
        // so a missing value would fail the check.
        assertEquals(1, ProgressUtils.getTagLevelPos(activity))
        assertEquals(1, AppPrefs.getInt(activity, "tag_level_last_pos", -1))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.guide_level_areas_layout).visibility)
    }

    @Test
    fun withoutWeightLossTheGuideSkipsAreasAndTargetThenOpensTheProfileSetup() {
        val activity = open()
        activity.tap(R.id.guide_gender_female)
        activity.tap(R.id.button_next)
        // weight loss chosen, then dropped again
        activity.tap(R.id.guide_help_weight_loss)
        // The second tap toggles the choice off again.
        activity.tap(R.id.guide_help_weight_loss)
        activity.tap(R.id.button_next)
        activity.tap(R.id.guide_level_beginner)

        // straight to the weight, metric for the app's language without a country
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.guide_weight_layout).visibility)
        activity.tap(R.id.button_next)
        // With nothing typed, Next stores the defaults: 60 for weight, unit code 1 for weight and
        // 0 for height.
        assertEquals(60f, AppPrefs.getLastInputWeight(activity))
        assertEquals(1, AppPrefs.getWeightUnit(activity))
        assertEquals(0, AppPrefs.getHeightUnit(activity))
        // The target page's view is absent from the hierarchy on this path, not merely hidden.
        assertEquals(null, activity.findViewById<View>(R.id.guide_target_layout))

        activity.tap(R.id.button_next)
        assertEquals(165f, AppPrefs.getLastInputHeight(activity))
        activity.tap(R.id.button_next)
        assertEquals(1990, AppPrefs.getBirthdayYear(activity))
        assertEquals(SetupProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
