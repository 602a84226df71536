/*
 * Holds an optional instant range plus optional local date-times. The constructor accepts any
 * values, including all nulls, while create enforces the order.
 */
package app.time

import java.time.Instant
import java.time.LocalDateTime

data class TimeRange(
  val start: Instant? = null,
  val end: Instant? = null,
  val localStart: LocalDateTime? = null,
  val localEnd: LocalDateTime? = null
) {

  companion object Factory {
    fun create(startTime: Instant, endTime: Instant): TimeRange {
      // Equal instants are rejected too, because isBefore is strict.
      require(startTime.isBefore(endTime)) { "end time needs be after start time" }
      return TimeRange(startTime, endTime)
    }
  }
}
