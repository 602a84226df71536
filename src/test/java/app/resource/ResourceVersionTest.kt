/*
 * Follows one resource version through the action mapping. convertMappingToDownloads parses the
 * JSON into per-action rows. TextResource compares its stored version with a row, and
 * recordVersion writes the adopted version through ActionDownloadDao.
 */
package app.resource

import app.action.db.ActionDownloadDao
import app.actions.ActionResourceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The action mapping's resource versions, as the app stores them in its SQLite table. */
@RunWith(RobolectricTestRunner::class)
class ResourceVersionTest {

    @Test
    fun mappingVersionIsAdoptedDownloadedOnceAndRecorded() {
        val rows = ActionResourceUtil.convertMappingToDownloads("""[{"action_id":12,"text":4},{"action_id":13}]""")
        // Action 13 lists only its id with no versions, so only action 12 yields a row.
        assertEquals(1, rows.size)
        val config = rows[0]
        assertEquals(4, config.getVersion("text"))

        val text = TextResource(12, 3)
        // The stored version is 3 and the offered one is 4. needsUpdate answers true and, as the
        // next assert shows, adopts 4 as the resource's version.
        assertTrue(text.needsUpdate(config))
        assertEquals(4, text.version)
        // Version 4 is adopted but not yet recorded, so the resource is not current until
        // recordVersion runs.
        assertFalse(text.isCurrent())
        text.recordVersion()
        assertTrue(text.isCurrent())
        assertEquals(4, ActionDownloadDao.getDownload(12)!!.getVersion("text"))

        // Once a version is stored, only a newer one is fetched again.
        assertFalse(TextResource(12, 4).needsUpdate(config))
        assertTrue(TextResource(12, 5).needsUpdate(config))
        // An action the mapping does not offer never downloads.
        assertFalse(TextResource(13, -1).needsUpdate(null))
    }
}
