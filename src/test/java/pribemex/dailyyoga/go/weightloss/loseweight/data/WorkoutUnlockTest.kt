/*
 * Follows workout 1151 through WorkoutRepository.save and reads its state from three places:
 * WorkoutDataManager.isPurchased, WorkoutLockRepository.isLocked and WorkoutRepository.isUnlocked.
 * Workout 1150 is a neighbour that the save must leave locked.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A locked workout stays locked until the user's unlock is saved; then it is open for the day. */
@RunWith(RobolectricTestRunner::class)
class WorkoutUnlockTest {
    @Test
    fun savedUnlockOpensTheWorkout() {
        val context = RuntimeEnvironment.getApplication()

        assertTrue(WorkoutDataManager.isPurchased(context, 1151L))
        assertFalse(WorkoutRepository.isUnlocked(1151L))

        WorkoutRepository.save(context, 1151L)

        // isPurchased flips from true to false across the save, moving opposite to isUnlocked,
        // which flips from false to true.
        assertFalse(WorkoutDataManager.isPurchased(context, 1151L))
        assertFalse(WorkoutLockRepository.isLocked(context, 1151L))
        assertTrue(WorkoutRepository.isUnlocked(1151L))
        assertTrue(WorkoutLockRepository.isLocked(context, 1150L))
    }
}
