/*
 * Persists reminders in the "reminder_pref" preferences. The list is one JSON array string that is
 * rebuilt into ReminderItem objects on every read, while the workout and meal reminders are each a
 * single JSON object string; allReminderItems merges the three into one new list.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import org.json.JSONArray
import org.json.JSONObject
import prefs.BasePref
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.ReminderItem

/** The saved reminders: the user's list as a JSON array, and the workout (title) and meal (note) reminders. */
object ReminderPref : BasePref() {
    override fun prefName(): String = "reminder_pref"

    @get:JvmName("readReminderTitle")
    @set:JvmName("writeReminderTitle")
    var reminderTitle by stringPref("", "reminder_title")
    var reminderNote by stringPref("", "reminder_note")
    private var reminders by stringPref("", "reminders")

    var reminderItems: List<ReminderItem>
        @JvmName("readReminderItems") get() {
            // An empty stored string means nothing was ever saved, and it skips JSON parsing.
            if (reminders.isEmpty()) return emptyList()
            val array = JSONArray(reminders)
            // Each read parses the string anew, so editing the returned items changes nothing
            // stored until the setter runs.
            return (0 until array.length()).map { ReminderItem(array.getJSONObject(it)) }
        }
        @JvmName("writeReminderItems") set(items) {
            val array = JSONArray()
            items.forEach { array.put(it.toJson()) }
            // The whole list is rewritten each time; an empty list is stored as "[]", which reads
            // back as an empty list.
            reminders = array.toString()
        }

    fun getReminderItems(): List<ReminderItem> = reminderItems

    fun setReminderItems(items: List<ReminderItem>) {
        reminderItems = items
    }

    fun getReminderTitle(): String = reminderTitle

    fun getStringPref(key: String, default: String): String = getStringValue(key, default) ?: default

    /** Every reminder of the list, the workout and the meal reminders included. */
    fun allReminderItems(): List<ReminderItem> {
        val all = reminderItems.toMutableList()
        // A non-empty title or note must hold a JSON object, or the JSONObject constructor throws.
        if (reminderTitle.isNotEmpty()) all.add(ReminderItem(JSONObject(reminderTitle)))
        if (reminderNote.isNotEmpty()) all.add(ReminderItem(JSONObject(reminderNote)))
        return all
    }
}
