/*
 * Holds a push notification's scene, notification id and two timestamps, and converts them to and
 * from a JSONObject.
 */
package fcm

import org.json.JSONObject

data class FCMData(
    val sceneId: Int,
    val notificationId: Int,
    val pushTime: Long,
    val setTime: Long,
) {
    /**
     * Ids and setTime are written as strings and pushTime as a number under lowercase "pushtime".
     * fromJson throws if a key is missing or an id isn't an integer.
     */
    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("sceneId", sceneId.toString())
        jsonObject.put("notificationId", notificationId.toString())
        jsonObject.put("setTime", setTime.toString())
        jsonObject.put("pushtime", pushTime)
        return jsonObject
    }

    companion object {
        fun fromJson(json: JSONObject): FCMData {
            val sceneId = json.getString("sceneId").toInt()
            val notificationId = json.getString("notificationId").toInt()
            val pushTime = json.getLong("pushtime")
            val setTime = json.getLong("setTime")
            return FCMData(sceneId, notificationId, pushTime, setTime)
        }
    }
}
