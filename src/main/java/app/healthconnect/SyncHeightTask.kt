/*
 * Saves a scaled height, then stores the sync timestamp.
 */
package app.healthconnect

import android.content.Context
import prefs.HealthSyncPrefs
import unnamed.HealthDataHelper

suspend fun syncHeightTask(context: Context, heightNumber: Double, lastUpdateTime: Long) {
    // The value is multiplied by 100, so 1.75 becomes 175.0.
    HealthDataHelper.saveHeight(context, heightNumber.times(100))
    HealthSyncPrefs.setLastUpdateTime(context, lastUpdateTime)
}
