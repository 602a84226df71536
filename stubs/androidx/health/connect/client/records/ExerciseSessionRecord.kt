package androidx.health.connect.client.records

import java.time.Instant
import java.time.ZoneOffset

/** Stand-in for Health Connect's exercise session record (host service, not served). */
class ExerciseSessionRecord(
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val exerciseType: Int,
    val title: String? = null,
) : Record
