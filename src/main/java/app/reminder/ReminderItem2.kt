/*
 * Holds one reminder's scene, notification id and trigger time, and converts it to and from a
 * JSONObject with the keys "scene", "notificationId" and "time". fromJson reverses toJson.
 */
package app.reminder

import org.json.JSONException
import org.json.JSONObject

data class ReminderItem2(
    val scene: Int,
    val notificationId: Int,
    val time: Long
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("scene", scene)
        put("notificationId", notificationId)
        put("time", time)
    }

    override fun toString(): String =
        "ReminderItem(scene=$scene, notificationId=$notificationId, time=$time)"

    companion object {
        /**
         * Throws if any key is missing or its value can't be read as the numeric type.
         */
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): ReminderItem2 = ReminderItem2(
            scene = json.getInt("scene"),
            notificationId = json.getInt("notificationId"),
            time = json.getLong("time")
        )
    }
}
