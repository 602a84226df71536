package androidx.health.connect.client.records

import androidx.health.connect.client.units.Energy
import java.time.Instant
import java.time.ZoneOffset

/** Stand-in for Health Connect's calories record (host service, not served). */
class TotalCaloriesBurnedRecord(
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val energy: Energy,
) : Record
