package anim

import android.text.TextUtils
import app.strings.StringDecoder.decode
import org.json.JSONArray
import org.json.JSONObject

class ActionListJson {

    /**
     * アクションリストをJsonに変換してStringで返す
     */
    fun toJson(list: List<ActionListEntry>?): String {
        if (list == null) {
            return ""
        }
        val jsonArray = JSONArray()
        for (i in list.indices) {
            val jsonObject = JSONObject()
            jsonObject.put(decode("", ""), list[i].actionId)
            jsonObject.put(decode("", ""), list[i].time)
            jsonObject.put(decode("", ""), list[i].unit)
            jsonObject.put(decode("", ""), list[i].rest)
            jsonObject.put(decode("", ""), list[i].srcActionId)
            jsonArray.put(jsonObject)
        }
        return jsonArray.toString()
    }

    /**
     * JsonをArrayListに変換して返す
     */
    fun fromJson(s: String?): List<ActionListEntry>? {
        if (TextUtils.isEmpty(s)) {
            return null
        }
        val jsonArray = JSONArray(s)
        val actionEntryArrayList = mutableListOf<ActionListEntry>()
        for (i in 0 until jsonArray.length()) {
            val entry = jsonArray.get(i) as JSONObject? ?: continue
            val actionEntry = ActionListEntry()
            actionEntry.actionId = entry.optInt(decode("", ""))
            actionEntry.time = entry.optInt(decode("", ""))
            actionEntry.unit = entry.optString(decode("", ""))
            actionEntry.rest = entry.optInt(decode("", ""))
            actionEntry.srcActionId = entry.optInt(decode("", ""))
            actionEntryArrayList.add(actionEntry)
        }
        return actionEntryArrayList
    }
}
