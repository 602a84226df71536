/*
 * Runs the exercise tester end to end under Robolectric. The list activity is built and laid out
 * so its RecyclerView binds rows. A row click produces a started intent, which is then fed to the
 * detail activity. The detail activity's guide list and next button are checked last.
 */
package androidx.appcompat.test.exercisestester

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The exercise tester: every exercise of the actions data listed, one opened and paged through. */
@RunWith(RobolectricTestRunner::class)
class ExerciseTesterTest {

    @Test
    fun listsTheExercisesAndOpensOneThenTheNext() {
        val list = Robolectric.buildActivity(AllExerciseActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView creates no view holders until it is measured and laid out; the 4000-pixel
        // height leaves room for all five rows, so position 1 has a holder to find.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 4000)
        assertEquals(5, recycler.adapter!!.itemCount)
        val second = recycler.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("2-Push-Ups", second.findViewById<TextView>(R.id.titleTextView).text.toString())

        second.performClick()
        // Robolectric records started activities instead of launching them, so the intent is read
        // back here; its extra is the clicked row's id, 2 for the second row.
        val opened: Intent = shadowOf(list).nextStartedActivity
        assertEquals(2, opened.getIntExtra("extra_exercise_id", -1))

        val detail = Robolectric.buildActivity(ExerciseDetailActivity::class.java, opened).setup().get()
        assertEquals("Push-Ups", detail.supportActionBar!!.title)
        val guide = detail.findViewById<RecyclerView>(R.id.guideRecyclerView)
        assertEquals(3, guide.adapter!!.itemCount) // the exercise and its two tips
        // Next moves to the exercise after Push-Ups in place, so the title changes, and with an
        // exercise now before it the previous button is visible.
        detail.findViewById<View>(R.id.nextButton).performClick()
        assertEquals("Squats", detail.supportActionBar!!.title)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.previousButton).visibility)
    }
}
