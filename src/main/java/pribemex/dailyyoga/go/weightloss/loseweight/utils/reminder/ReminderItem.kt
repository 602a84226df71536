package pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder

import org.json.JSONArray
import org.json.JSONObject

/**
 * One daily reminder of the reminder list: its time of day, the week days it repeats on (index 0 is
 * Sunday, as the list's week row shows them), whether it is on, and its kind (0 the user's own,
 * 1 workout, 2 meal).
 */
class ReminderItem() {
    var itemId: Long = System.currentTimeMillis()
    var type: Int = 0
    var hour: Int = 0
    var minute: Int = 0
    var isSelected: Boolean = false
    var repeat: BooleanArray = BooleanArray(7)

    constructor(json: JSONObject) : this() {
        itemId = json.optLong("id", itemId)
        type = json.optInt("type")
        hour = json.optInt("hour")
        minute = json.optInt("minute")
        isSelected = json.optBoolean("selected")
        val days = json.optJSONArray("repeat")
        if (days != null) {
            for (i in 0 until minOf(7, days.length())) repeat[i] = days.optBoolean(i)
        }
    }

    fun hasRepeat(): Boolean = repeat.any { it }

    fun toJson(): JSONObject {
        val days = JSONArray()
        repeat.forEach { days.put(it) }
        return JSONObject().put("id", itemId).put("type", type).put("hour", hour)
            .put("minute", minute).put("selected", isSelected).put("repeat", days)
    }
}
