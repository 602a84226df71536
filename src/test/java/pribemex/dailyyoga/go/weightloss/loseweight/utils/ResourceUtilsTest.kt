/*
 * Takes the file names that ResourceUtils lists for a two-action workout, actions 3 and 5 on day
 * 1. It writes them one at a time into the resource directory and checks that
 * PermissionChecker.check passes only once every name exists with content.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import check.PermissionChecker
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** A workout day counts as ready (the intro's resource check) only with every action's video on the device. */
@RunWith(RobolectricTestRunner::class)
class ResourceUtilsTest {

    @Test
    fun dayIsReadyOnlyWithEveryActionVideo() {
        val context = RuntimeEnvironment.getApplication()
        val actions = listOf(3, 5).map { id -> ActionListVo().also { it.actionId = id } }
        // The names are read by index below, so the list must hold at least two entries for these
        // two actions.
        val names = ResourceUtils.getActionResources(WorkoutVo(7L, actions, null, null), 1)!!.fileNames
        val dir = FileUtils.instance.getResourceDir(context)

        File(dir, names[0]).writeText("video")
        // Only the first file exists, so the check must fail.
        assertFalse(PermissionChecker.check(context, dir, names))
        // An empty file is a download that never finished.
        File(dir, names[1]).writeText("")
        assertFalse(PermissionChecker.check(context, dir, names))
        File(dir, names[1]).writeText("video")
        // The second file now has content, and only this makes the check pass.
        assertTrue(PermissionChecker.check(context, dir, names))
    }
}
