/*
 * Exposes one Preferences DataStore named "reminder_pref" per process, and checks whether two
 * epoch-millisecond times fall on the same calendar day in the default time zone.
 */
package app.reminder

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import java.util.TimeZone

val Context.reminderStore: DataStore<Preferences> by preferencesDataStore(name = "reminder_pref")

fun getReminderStore2(context: Context): DataStore<Preferences> = context.reminderStore

fun isSameDay(t1: Long, t2: Long): Boolean {
    val diff = t1 - t2
    // The diff guard rejects times a full day or more apart. For example, with zero offset, 0 and
    // 86399999 both give day 0 and match, while 0 and 86400000 fail the guard.
    return diff < 86400000 && diff > -86400000 && t1.epochDay == t2.epochDay
}

// Day index counted in the default time zone
private val Long.epochDay: Long get() = (this + TimeZone.getDefault().getOffset(this)) / 86400000
