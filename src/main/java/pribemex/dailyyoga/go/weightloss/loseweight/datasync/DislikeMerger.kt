package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import app.strings.StringDecoder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikePref
import pribemex.dailyyoga.go.weightloss.loseweight.like.DislikeVo

class DislikeMerger {



    @Throws(JSONException::class)
    fun merge(
        remoteJson: JSONObject,
        localJson: JSONObject,
        mergedJson: JSONObject
    ) {
        val sJsonDislikes = remoteJson.optString(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        val lJsonDislikes = localJson.optString(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        val sType = object : TypeToken<ArrayList<DislikeVo>>() {}.type
        val gson = GsonBuilder().create()
        val sList = gson.fromJson<ArrayList<DislikeVo>>(sJsonDislikes, sType)
        val lList = gson.fromJson<ArrayList<DislikeVo>>(lJsonDislikes, sType)

        val sMap = mutableMapOf<String, DislikeVo>()
        for (vo in sList) {
            val key = vo.workoutId.toString() + "_" + vo.exerciseId.toString()
            sMap[key] = vo
        }
        val lMap = mutableMapOf<String, DislikeVo>()
        for (vo in lList) {
            val key = vo.workoutId.toString() + "_" + vo.exerciseId.toString()
            lMap[key] = vo
        }

        val dMap = mutableMapOf<String, DislikeVo>()
        dMap.putAll(sMap)

        for (key in lMap.keys) {
            if (dMap.containsKey(key)) {
                // 以最新修改时间为准
                val lValue = lMap[key]!!
                val dValue = sMap[key]!!
                if (lValue.time > dValue.time) {
                    dMap[key] = lValue
                }
            } else {
                dMap[key] = lMap[key]!!
            }
        }

        val dList = dMap.values.toList()
        DislikePref.dislikes = dList
        mergedJson.put(
            StringDecoder.decode("", ""),
            gson.toJson(dList, sType)
        )
    }
}
