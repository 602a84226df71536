/*
 * Syncs one weight record, then debug-logs it.
 */
package app.healthconnect

import android.content.Context
import android.util.Log
import weight.WeightRecord
import unnamed.HealthDataHelper

suspend fun syncWeightFollowUpTask(context: Context, weightRecord: WeightRecord) {
    HealthDataHelper.syncWeightRecord(context, weightRecord)
    // Logging happens only after the sync call returns without throwing.
    Log.d(GoogleHealthHelper.instance.logTag, "syncData222: " + weightRecord.toString())
}
