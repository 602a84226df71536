/*
 * Turns a JSON array of objects into ActionJson records, each holding the object's integer
 * action_id and that object's re-serialized text; malformed input yields an empty list.
 */
package rennelia

import com.google.alpha.actionresource.db.ActionJson
import org.json.JSONArray
import org.json.JSONException

object ActionJsonParser {

    // Converts JSON mapping into a list of ActionJson objects
    fun parseMappingJson(mappingJson: String): List<ActionJson> {
        return try {
            val resultList = mutableListOf<ActionJson>()
            val jsonArray = JSONArray(mappingJson)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val jsonString = jsonObject.toString()
                // getInt throws when action_id is missing or not numeric, so one bad element drops
                // every already-parsed entry too.
                val actionId = jsonObject.getInt("action_id")
                resultList.add(ActionJson(actionId, jsonString))
            }
            resultList
        } catch (e: JSONException) {
            ActionLog.logError("convertMappingToActionJsonList error", e)
            emptyList()
        }
    }
}
