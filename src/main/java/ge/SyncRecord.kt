/*
 * A plain holder of the session times, an optional title and activity type, and the calories.
 */
package ge

/** A finished workout as the Google Fit sync sends it: a session with its calories. */
class SyncRecord(
    val startTime: Long,
    val endTime: Long,
    val title: String?,
    val activityType: String?,
    val calories: Double,
) {
    /**
     * Prints only times and calories; the title and activity type are left out.
     */
    override fun toString(): String = "SyncRecord(start=$startTime, end=$endTime, calories=$calories)"
}
