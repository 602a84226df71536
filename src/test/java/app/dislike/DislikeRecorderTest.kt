/*
 * Records three dislikes through DislikeRecorder and reads DislikePref back to check that a repeat
 * replaces rather than adds.
 */
package app.dislike

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikePref

/** Disliking an exercise: one record per workout and exercise, kept in the dislike preference. */
@RunWith(RobolectricTestRunner::class)
class DislikeRecorderTest {

    @Test
    fun dislikeIsStoredAndARepeatUpdatesTheSameRecord() {
        DislikeRecorder.recordDislike(21L, 5, 1)
        DislikeRecorder.recordDislike(21L, 7, 1)
        DislikeRecorder.recordDislike(21L, 5, 2)

        val stored = DislikePref.dislikes
        // Three calls but two keys: (21, 5) twice and (21, 7) once. That leaves two entries, with
        // exercise 5 holding its later type 2.
        assertEquals(2, stored.size)
        assertEquals(2, stored.first { it.exerciseId == 5 }.type)
        assertEquals(1, stored.first { it.exerciseId == 7 }.type)
    }
}
