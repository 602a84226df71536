/*
 * Compares minutes since midnight, so 7:30 (450) sorts before 9:05 (545); every other field of the
 * item is ignored.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.ReminderItem

/** Orders reminders by their time of day. */
class ReminderComparator : Comparator<ReminderItem> {
    override fun compare(a: ReminderItem, b: ReminderItem): Int =
        (a.hour * 60 + a.minute).compareTo(b.hour * 60 + b.minute)
}
