/*
 * Builds a RecordsResponse by converting each proto data point to a HealthRecord, cast unchecked
 * to T, plus proto.Y().
 */
package app.health.response

import androidx.health.platform.client.proto.W0_2
import converter.ProtoRecordConverter
import record.HealthRecord
import response.RecordsResponse

fun <T : HealthRecord> toReadRecordsResponse(proto: W0_2) = RecordsResponse<T>(
    proto.dataPointList.map { ProtoRecordConverter.toRecord(it) as T },
    proto.Y()
)
