package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import app.strings.StringDecoder
import com.cylalor.workouthelper.utils.EditedWorkoutPlanSp
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CustomPlanPrefs

class EditWorkoutMerger {


    // 合并自定义训练选修
    @Throws(JSONException::class)
    fun merge(
        remoteJson: JSONObject,
        localJson: JSONObject,
        mergedJson: JSONObject
    ) {
        val sType = object : TypeToken<Map<String, Long>>() {}.type
        val gson = GsonBuilder().create()
        val recordKey = StringDecoder.decode("", "")
        val sMap: Map<String, Long> =
            gson.fromJson(
                remoteJson.optString(
                    recordKey,
                    StringDecoder.decode("", "")
                ), sType
            )
        val lMap: Map<String, Long> =
            gson.fromJson(
                localJson.optString(
                    recordKey,
                    StringDecoder.decode("", "")
                ), sType
            )
        val dMap = mutableMapOf<String, Long>()
        val jsonMap = mutableMapOf<String, String>()
        dMap.putAll(lMap)
        for (key in lMap.keys) {
            val json = localJson.optString(key, StringDecoder.decode("", ""))
            jsonMap[key] = json
        }
        for (rKey in sMap.keys) {
            if (dMap.containsKey(rKey)) {
                // 以最新的修改时间为准
                if (dMap[rKey]!! < sMap[rKey]!!) {
                    dMap[rKey] = sMap[rKey]!!
                    val json = remoteJson.optString(rKey, StringDecoder.decode("", ""))
                    jsonMap[rKey] = json
                    val arr = rKey.split(StringDecoder.decode("", ""))
                    val len = arr.size
                    // 课程编号
                    val workoutId = arr[len - 2].toLong()
                    // 第几天训练
                    val day = arr[len - 1].toInt()
                    val sp = EditedWorkoutPlanSp(workoutId, day)
                    sp.setPlanActionsJson(jsonMap[rKey]!!)
                    CustomPlanPrefs.markPlanEdited(rKey)
                }
            } else {
                dMap[rKey] = sMap[rKey]!!
                val json = remoteJson.optString(rKey, StringDecoder.decode("", ""))
                jsonMap[rKey] = json
                val arr = rKey.split(StringDecoder.decode("", ""))
                val len = arr.size
                // 课程编号
                val workoutId = arr[len - 2].toLong()
                // 第几天训练
                val day = arr[len - 1].toInt()
                val sp = EditedWorkoutPlanSp(workoutId, day)
                sp.setPlanActionsJson(jsonMap[rKey]!!)
                CustomPlanPrefs.markPlanEdited(rKey)

            }
        }
        mergedJson.put(recordKey, gson.toJson(dMap, sType))
        for ((key, value) in jsonMap) {
            mergedJson.put(key, value)
        }
    }
}
