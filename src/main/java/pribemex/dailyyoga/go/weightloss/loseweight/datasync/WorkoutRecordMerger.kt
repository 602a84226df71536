package pribemex.dailyyoga.go.weightloss.loseweight.datasync

import app.strings.StringDecoder
import weight.WeightRecord
import weight.WeightRepository
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pribemex.dailyyoga.go.weightloss.loseweight.utils.StoredValuePrefs

class WorkoutRecordMerger private constructor() {

    companion object {
        private var instance: WorkoutRecordMerger? = null

        fun getInstance(): WorkoutRecordMerger? {
            if (instance == null) {
                instance = WorkoutRecordMerger()
            }
            return instance
        }
    }

    private fun parseRecords(jsonArray: JSONArray?): HashMap<Long, WeightRecord> {
        val records = HashMap<Long, WeightRecord>()
        if (jsonArray == null) return records
        try {
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.optJSONObject(i)
                if (item != null) {
                    val date = item.optLong(StringDecoder.decode("", ""))
                    val weight = item.optDouble(StringDecoder.decode("", ""))
                    val value = item.optDouble(StringDecoder.decode("", ""))
                    val updateTime = item.optLong(StringDecoder.decode("", ""))
                    val record = WeightRecord(value, weight, date, updateTime)
                    records[date] = record
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return records
    }

    fun mergeRecords(remoteArray: JSONArray, localArray: JSONArray): String {
        val resultArray = JSONArray()
        try {
            if (remoteArray.length() == 0 && localArray.length() > 0) {
                return localArray.toString()
            }
            val remoteRecords = parseRecords(remoteArray)
            val localRecords = parseRecords(localArray)
            val mergedRecords = HashMap<Long, WeightRecord>()
            mergedRecords.putAll(remoteRecords)
            for (date in localRecords.keys) {
                if (mergedRecords.containsKey(date)) {
                    // 同一日期以更新时间较新的记录为准
                    val remoteRecordTime = remoteRecords[date]
                    val localRecordTime = localRecords[date]
                    if (remoteRecordTime != null && localRecordTime != null && remoteRecordTime.modifyTime < localRecordTime.modifyTime) {
                        mergedRecords[date] = localRecordTime
                    }
                } else {
                    mergedRecords[date] = localRecords[date]!!
                }
            }

            for (date in mergedRecords.keys) {
                val record = mergedRecords[date]
                if (record != null) {
                    val recordJson = JSONObject()
                        .put(StringDecoder.decode("", ""), record.date)
                        .put(StringDecoder.decode("", ""), record.weight)
                        .put(StringDecoder.decode("", ""), record.height)
                        .put(StringDecoder.decode("", ""), record.modifyTime)
                    resultArray.put(recordJson)
                }
            }
            val sharedPreferences = StoredValuePrefs
            sharedPreferences.beginEdit()
            try {
                sharedPreferences.storedValue = resultArray.toString()
            } catch (e: Exception) {
                sharedPreferences.rollback()
                throw e
            }
            sharedPreferences.commit()
            WeightRepository.clearCache()
            return resultArray.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            WeightRepository.clearCache()
        }
        return ""
    }
}
