/*
 * Groups one plan card's progress, days left, level, name and new flag.
 */
package app.calendar

data class PlanCardVo(
    val progress: Int,
    val progressString: String,
    val daysLeft: String,
    val level: Int,
    val name: String,
    val nextDay: Int,
    val isNew: Boolean
) {
    companion object
}
