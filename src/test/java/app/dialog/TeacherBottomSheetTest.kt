/*
 * Shows TeacherBottomSheet in a Robolectric AppCompatActivity and advances the main looper by a
 * second. It then clicks a view and checks what reached the SheetListener. In the first test,
 * picking the first teacher must report page 0 and store teacher type 0 in AppPrefs. In the
 * second, closing the sheet for workout 1 must bring one onClose and remove the fragment.
 */
package app.dialog

import android.os.Looper
import android.view.View
import java.time.Duration
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class TeacherBottomSheetTest {
    @Test
    fun choosingTheFirstTeacherStoresItAndReportsThePage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pages = mutableListOf<Int>()
        // 747 is the workout passed to newInstance; the test relies on its sheet having a first
        // teacher to pick.
        val sheet = TeacherBottomSheet.newInstance(747L)
        sheet.listener = object : TeacherBottomSheet.SheetListener {
            override fun onPageSelected(position: Int) { pages.add(position) }
            override fun onClose() {}
            override fun onViewDestroyed() {}
        }
        // The idling that follows lets the shown fragment build its view before requireView is
        // called.
        sheet.show(activity.supportFragmentManager, "teacher")
        // past the click listener's 500 ms guard (the test clock starts near zero)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        sheet.requireView().findViewById<View>(R.id.v_teacher_1).performClick()

        assertEquals(listOf(0), pages)
        assertEquals(0, AppPrefs.getTeacherType(activity))
    }

    @Test
    fun closingTheSheetOfAWorkoutWithoutTeachersReportsItAndDismisses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var closed = 0
        // workout 1 is not in the teacher list, so only the one teacher shows and cannot be changed
        val sheet = TeacherBottomSheet.newInstance(1L)
        sheet.listener = object : TeacherBottomSheet.SheetListener {
            override fun onPageSelected(position: Int) {}
            override fun onClose() { closed++ }
            override fun onViewDestroyed() {}
        }
        sheet.show(activity.supportFragmentManager, "teacher")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        sheet.requireView().findViewById<View>(R.id.close).performClick()
        // Lets the dismissal run, so the fragment is gone before findFragmentByTag is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, closed)
        assertNull(activity.supportFragmentManager.findFragmentByTag("teacher"))
    }
}
