/*
 * Syncs one weight record, then debug-logs it.
 */
package app.healthconnect

import android.content.Context
import android.util.Log
import weight.WeightRecord
import unnamed.HealthDataHelper

suspend fun syncWeightTask(context: Context, weightRecord: WeightRecord) {
    HealthDataHelper.syncWeightRecord(context, weightRecord)
    // This log marker differs from the follow-up task's log marker.
    Log.d(GoogleHealthHelper.instance.logTag, "syncData111: " + weightRecord.toString())
}
