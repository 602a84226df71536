package weight

import android.content.Context
import app.healthconnect.GoogleHealthHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.WeightUtils
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

/**
 * 对某天的重量数据进行保存、读取预处理等操作
 */
object WeightRepository {

    private var cache: MutableList<WeightRecord>? = ArrayList()
    var dataSource: StorageWriter = WeightStorage

    @Synchronized
    fun clearCache() {
        cache?.clear()
    }

    fun getWeightOnDate(context: Context, itemDate: Long): Double {
        try {
            for (record in getRecords(context)) {
                val date = record.date
                val weight = record.weight
                if (itemDate == date) {
                    return weight
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 当天没有记录时返回默认体重
        val isKgUnit = AppPrefs.getWeightUnit(context) == 1

        val goalWeight = WeightUtils.getGoalWeight(context)
        return if (isKgUnit) WeightUtils.toPounds(goalWeight, 1) else goalWeight
    }


    /**
     * 获取最新记录
     */
    fun getLatestWeight(context: Context): Double {
        val records = getRecords(context)
        try {
            if (records.isNotEmpty()) {
                return records[records.size - 1].weight
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0.0
    }

    @Synchronized
    fun getRecords(context: Context): List<WeightRecord> {
        if (cache != null && cache!!.size > 0) {
            return java.util.ArrayList(cache)
        }
        cache = ArrayList()

        val jsonDataStr = dataSource.loadData(context)
        try {
            val jsonArray = JSONArray(jsonDataStr)
            for (i in 0 until jsonArray.length()) {
                val `object` = jsonArray.getJSONObject(i)
                val date = `object`.getLong("date")
                val weight = `object`.getDouble("weight")
                var height = 0.0
                if (`object`.has("height")) {
                    height = `object`.getDouble("height")
                }

                var modifyTime = 0L
                var uid: String? = ""
                if (`object`.has("modifyTime")) {
                    modifyTime = `object`.getLong("modifyTime")
                }
                if (`object`.has("googleHealthId")) {
                    uid = `object`.optString("googleHealthId", "")
                }
                if (weight > 0) {
                    cache!!.add(WeightRecord(height, weight, date, modifyTime, uid ?: ""))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cache = java.util.ArrayList(cache)
        cache!!.sortWith(WeightComparator())
        return java.util.ArrayList(cache)
    }

    /**
     * 判断两个日期（毫秒数）是否为同一天
     *
     * @param date1 日期 1
     * @param date2 日期 2
     * @return 是否同一天
     */
    fun isSameDay(date1: Long, date2: Long): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = date1

        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = date2

        return cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.MONTH] == cal2[Calendar.MONTH] && cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH]
    }

    fun saveRecordWithHeight(
        context: Context,
        itemDate: Long,
        weight: Double,
        height: Double,
        modifyTime: Long
    ): Boolean {
        if (weight == 0.0) return true

        val jsonDataStr = dataSource.loadData(context)
        val userStatusVoList = ArrayList<WeightRecord>()
        try {
            var jsonArray = JSONArray(jsonDataStr)
            var index = -1
            for (i in 0 until jsonArray.length()) {
                val `object` = jsonArray.getJSONObject(i)
                val date = `object`.getLong("date")
                val weightFromJson = `object`.getDouble("weight")
                var heightFromJson = 0.0
                if (`object`.has("height")) {
                    heightFromJson = `object`.getDouble("height")
                }

                var modifyTimeFromJson = 0L
                if (`object`.has("modifyTime")) {
                    modifyTimeFromJson =
                        `object`.getLong("modifyTime")
                }

                var uidFromJson: String? = ""
                if (`object`.has("googleHealthId")) {
                    uidFromJson =
                        `object`.optString("googleHealthId", "")
                }

                if (isSameDay(date, itemDate)) {
                    index = i
                }
                userStatusVoList.add(
                    WeightRecord(
                        heightFromJson,
                        weightFromJson,
                        date,
                        modifyTimeFromJson,
                        uidFromJson ?: ""
                    )
                )
            }

            val uid = if (index != -1 && index < userStatusVoList.size) {
                userStatusVoList[index].googleHealthId
            } else {
                ""
            }

            //删除之前的体重记录
            if (index != -1) {
                userStatusVoList.removeAt(index)
                userStatusVoList.add(WeightRecord(height, weight, itemDate, modifyTime, uid ?: ""))
                jsonArray = JSONArray()
                for (userStatusVo in userStatusVoList) {
                    val o =
                        JSONObject().put("date", userStatusVo.date)
                            .put(
                                "weight",
                                userStatusVo.weight
                            ) //体重单位为镑（lb）
                            .put(
                                "height",
                                userStatusVo.height
                            )
                            .put(
                                "modifyTime", userStatusVo.modifyTime
                            )

                    if (!userStatusVo.googleHealthId.isNullOrEmpty()) {
                        o.put(
                            "googleHealthId",
                            userStatusVo.googleHealthId
                        )
                    }
                    jsonArray.put(o)
                }
            } else {
                //如果之前没有体重记录
                jsonArray.put(
                    JSONObject().put("date", itemDate)
                        .put(
                            "weight",
                            weight
                        ) //体重单位为镑（lb）
                        .put(
                            "height",
                            height
                        )
                        .put(
                            "modifyTime", modifyTime
                        )
                )
            }
            dataSource.saveData(context, jsonArray.toString())
            cache?.clear()
            GoogleHealthHelper.onWeightChanged(context)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun saveWeight(context: Context, itemDate: Long, weight: Double, modifyTime: Long): Boolean {
        val jsonDataStr = dataSource.loadData(context)
        val userStatusVoList = ArrayList<WeightRecord>()
        try {
            var jsonArray = JSONArray(jsonDataStr)
            var index = -1
            for (i in 0 until jsonArray.length()) {
                val `object` = jsonArray.getJSONObject(i)

                val date = `object`.getLong("date")
                val weightFromJson =
                    `object`.getDouble("weight")
                var heightFromJson = 0.0
                if (`object`.has("height")) {
                    heightFromJson = `object`.getDouble("height")
                }

                var modifyTimeFromJson = 0L
                if (`object`.has("modifyTime")) {
                    modifyTimeFromJson = `object`.getLong("modifyTime")
                }

                var uidFromJson: String? = ""
                if (`object`.has("googleHealthId")) {
                    uidFromJson = `object`.optString("googleHealthId", "")
                }

                if (isSameDay(date, itemDate)) {
                    index = i
                }
                userStatusVoList.add(
                    WeightRecord(
                        heightFromJson,
                        weightFromJson,
                        date,
                        modifyTimeFromJson,
                        uidFromJson ?: ""
                    )
                )
            }

            // 沿用最后一条记录的身高
            val height = if (userStatusVoList.size > 0) {
                userStatusVoList[userStatusVoList.size - 1].height
            } else {
                0.0
            }

            val uid = if (index != -1 && index < userStatusVoList.size) {
                userStatusVoList[index].googleHealthId
            } else {
                ""
            }

            //删除之前的体重记录
            if (index != -1) {
                userStatusVoList.removeAt(index)
                userStatusVoList.add(WeightRecord(height, weight, itemDate, modifyTime, uid ?: ""))
                jsonArray = JSONArray()
                for (userStatusVo in userStatusVoList) {
                    val o =
                        JSONObject().put(
                            "date",
                            userStatusVo.date
                        )
                            .put(
                                "weight",
                                userStatusVo.weight
                            ) //体重单位为镑（lb）
                            .put(
                                "height",
                                userStatusVo.height
                            )
                            .put(
                                "modifyTime",
                                userStatusVo.modifyTime
                            )


                    if (!userStatusVo.googleHealthId.isNullOrEmpty()) {
                        o.put(
                            "googleHealthId",
                            userStatusVo.googleHealthId
                        )
                    }
                    jsonArray.put(o)
                }
            } else {
                //如果之前没有体重记录
                jsonArray.put(
                    JSONObject().put(
                        "date", itemDate
                    )
                        .put(
                            "weight", weight
                        ) //体重单位为镑（lb）
                        .put(
                            "height", height
                        )
                        .put(
                            "modifyTime", modifyTime
                        )
                )
            }
            dataSource.saveData(context, jsonArray.toString())
            cache?.clear()
            AnalyzeUtils.logEventParams(
                context,
                "auto_analytics",
                arrayOf("weight"),
                arrayOf(weight.toString())
            )
            GoogleHealthHelper.onWeightChanged(context)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    class WeightComparator : Comparator<WeightRecord> {
        override fun compare(c1: WeightRecord?, c2: WeightRecord?): Int {
            if (c1 == null || c2 == null) return 0

            val dateCompare = c1.date.compareTo(c2.date)
            return if (dateCompare == 0) {
                c1.modifyTime.compareTo(c2.modifyTime)
            } else {
                dateCompare
            }
        }
    }
}
