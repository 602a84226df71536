/*
 * Stores a level of 2 in CommonPref and builds this device's sync JSON from it with buildSyncJson.
 * It then merges that JSON with a cloud JSON holding level 5 and sound_on true through
 * mergeSyncData, which returns the merged JSON as a string.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CommonPref

@RunWith(RobolectricTestRunner::class)
class SyncDataManagerTest {

    // The sync of common settings (MySyncWorker.syncCommon): the cloud's keys this device lacks are
    // stored here; a key both have keeps this device's value.
    @Test
    fun mergeAddsCloudOnlySettingsAndKeepsLocalOnes() {
        val context = RuntimeEnvironment.getApplication()
        CommonPref.preferences.edit().putInt("level", 2).apply()
        val local = SyncDataManager.buildSyncJson(context)
        val remote = JSONObject().put("level", 5).put("sound_on", true).toString()

        // Level is on both sides, so 2 wins over 5 in the merged JSON and in the stored
        // preferences; sound_on exists only in the cloud, so it is written to CommonPref as true.
        val merged = JSONObject(SyncDataManager.mergeSyncData(context, remote, local))

        assertEquals(2, merged.getInt("level"))
        assertEquals(2, CommonPref.preferences.getInt("level", 0))
        assertEquals(true, CommonPref.preferences.getBoolean("sound_on", false))
    }
}
