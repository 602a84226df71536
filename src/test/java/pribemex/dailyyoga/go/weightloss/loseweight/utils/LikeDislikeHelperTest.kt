/*
 * Builds a one-action workout, workout id 7 with action and exercise 5, and wraps it in an
 * ActionSession. LikeDislikeHelper is then driven with a pair of ImageViews, and
 * DislikePref.dislikes is read to see the stored choice. refreshLikeState on new views shows the
 * choice comes back from storage, not from the old views' selection. clearChoices empties the list
 * after each test so an entry cannot reach the next one.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.widget.ImageView
import com.google.gson.avo.WorkoutVo
import com.google.gson.avo.ActionListVo
import exercise.ExerciseVo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import plan.WorkoutSource
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikePref
import workout.progress.ActionSession

/** Liking and disliking the playing exercise: the choice is stored for the workout and exercise, shown again on new views, and a second tap clears it. */
@RunWith(RobolectricTestRunner::class)
class LikeDislikeHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun clearChoices() {
        DislikePref.dislikes = emptyList()
    }

    @Test
    fun likeThenDislikeIsStoredAndShownAndASecondTapClears() {
        // Action id 5 matches both the exercise id and its key in the workout's exercise map, so
        // the session can resolve the playing exercise.
        val action = ActionListVo().apply { actionId = 5; time = 10 }
        val exercise = ExerciseVo().apply { id = 5 }
        val workout = WorkoutVo(7, arrayListOf(action), null, hashMapOf(5 to exercise))
        val session = ActionSession.create(context, object : WorkoutSource() {
            override fun getWorkout(): WorkoutVo = workout
        })
        val helper = LikeDislikeHelper()
        val like = ImageView(context)
        val dislike = ImageView(context)

        // A like followed by a dislike must leave one entry whose type is 0, the dislike replacing
        // the like.
        helper.onLikeClicked(context, session, dislike, like)
        helper.onDislikeClicked(context, session, dislike, like)
        // single fails on zero or several matches, so this also proves the second tap replaced the
        // entry rather than adding one.
        assertEquals(0, DislikePref.dislikes.single { it.workoutId == 7L && it.exerciseId == 5 }.type)

        val newLike = ImageView(context)
        val newDislike = ImageView(context)
        // The new views start unselected, so any selection here is set from the stored choice.
        helper.refreshLikeState(session, newDislike, newLike)
        assertTrue(newDislike.isSelected)
        assertFalse(newLike.isSelected)

        // A second dislike tap unselects the view and keeps the entry with type 2 rather than
        // removing it.
        helper.onDislikeClicked(context, session, newDislike, newLike)
        assertFalse(newDislike.isSelected)
        assertEquals(2, DislikePref.dislikes.single { it.workoutId == 7L && it.exerciseId == 5 }.type)
    }
}
