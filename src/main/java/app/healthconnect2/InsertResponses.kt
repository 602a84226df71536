/*
 * Maps an insert response to a ReadResult of the inserted records' metadata IDs, in order.
 */
package app.healthconnect2

import android.health.connect.InsertRecordsResponse
import records.ReadResult

fun InsertRecordsResponse.toRecordIds(): ReadResult {
    val recordIds = records.map { it.metadata.id }
    return ReadResult(recordIds)
}
