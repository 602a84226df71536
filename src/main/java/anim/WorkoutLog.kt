package anim

import app.strings.StringDecoder.decode
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WorkoutLog : Serializable {

    var logId: Long = 0

    var sessionCount: Int = 0

    var sessionName: String = ""

    var actions: List<ActionListEntry>? = null

    var completedCount: Int = 0

    var bonusEnabled: Boolean = false

    var bonusCount: Int = 0

    var reminderEnabled: Boolean = false

    var duration: Int = 0

    var intensity: Int = 1

    var repeatCount: Int = 1

    var setCount: Int = 1

    var sequence: Int = 1

    var startTime: Long = 0

    var endTime: Long = 0

    var progress: Int = 0

    var summary: String? = null

    var note: String? = null

    var tip: String? = null

    var extra: String? = null

    var detail: String? = null

    var calories: Int? = null

    var heartRate: Int? = null

    var rating: Int? = null

    var score: Int? = null

    var weight: Int? = null

    /**
     * 获取实际完成的数量(包含奖励数量)
     */
    fun getAdjustedCompletedCount(): Int {
        if (bonusEnabled && bonusCount > 0) {
            return completedCount + 1
        }
        return completedCount
    }

    /**
     * 获取训练的时间
     */
    fun getTotalTime(): Int {
        var totalTime = 0
        actions?.let {
            for (i in it) {
                totalTime += i.time
            }
        }
        return totalTime
    }

    fun setSessionData(
        sessionIntensity: Int,
        sessionRepeatCount: Int,
        sessionSetCount: Int,
        sessionBonusEnabled: Boolean,
        sessionBonusCount: Int,
        sessionReminderEnabled: Boolean,
        sessionDuration: Int,
        actionList: List<ActionListEntry>,
        sessionSequence: Int,
        completedCount: Int
    ) {
        intensity = sessionIntensity
        repeatCount = sessionRepeatCount
        setCount = sessionSetCount
        bonusEnabled = sessionBonusEnabled
        bonusCount = sessionBonusCount
        reminderEnabled = sessionReminderEnabled
        duration = sessionDuration
        actions = actionList
        sequence = sessionSequence
        this.completedCount = completedCount
    }

    /**
     * Jsonのデータを構造体にロードする
     */
    fun parseJson(json: JSONObject?) {
        if (json == null) {
            return
        }
        logId = json.optLong(decode("", ""))
        sessionCount = json.optInt(decode("", ""))
        sessionName = json.optString(decode("", ""))
        val jsonArray = json.optJSONArray(decode("", ""))
        if (jsonArray != null) {
            val list = mutableListOf<ActionListEntry>()
            for (j in 0 until jsonArray.length()) {
                val jObject = jsonArray.optJSONObject(j)
                val item = ActionListEntry()
                item.actionId = jObject.optInt(decode("", ""))
                item.time = jObject.optInt(decode("", ""))
                item.unit = jObject.optString(decode("", ""))
                item.rest = jObject.optInt(decode("", ""))
                item.srcActionId = jObject.optInt(decode("", ""))
                list.add(item)
            }
            actions = list
        }
        completedCount = json.optInt(decode("", ""))
        bonusEnabled = json.optBoolean(decode("", ""))
        bonusCount = json.optInt(decode("", ""))
        reminderEnabled = json.optBoolean(decode("", ""))
        duration = json.optInt(decode("", ""))
        intensity = json.optInt(decode("", ""))
        repeatCount = json.optInt(decode("", ""))
        setCount = json.optInt(decode("", ""))
        sequence = json.optInt(decode("", ""))

        startTime = json.optLong(decode("", ""))
        endTime = json.optLong(decode("", ""))
        progress = json.optInt(decode("", ""))
        summary = json.optString(decode("", ""))
        note = json.optString(decode("", ""))
        tip = json.optString(decode("", ""))
        extra = json.optString(decode("", ""))
        detail = json.optString(decode("", ""))
        calories = json.optInt(decode("", ""))
        heartRate = json.optInt(decode("", ""))
        rating = json.optInt(decode("", ""))
        score = json.optInt(decode("", ""))
        weight = json.optInt(decode("", ""))
    }

    /**
     * 複製する
     */
    fun copy(): WorkoutLog {
        val workoutLog = WorkoutLog()
        workoutLog.sessionCount = sessionCount
        workoutLog.sessionName = sessionName
        workoutLog.actions = actions
        workoutLog.completedCount = completedCount
        workoutLog.bonusEnabled = bonusEnabled
        workoutLog.bonusCount = bonusCount
        workoutLog.reminderEnabled = reminderEnabled
        workoutLog.duration = duration
        workoutLog.intensity = intensity
        workoutLog.repeatCount = repeatCount
        workoutLog.setCount = setCount
        workoutLog.sequence = sequence
        workoutLog.startTime = startTime
        workoutLog.endTime = endTime
        workoutLog.progress = progress
        workoutLog.summary = summary
        workoutLog.note = note
        workoutLog.tip = tip
        workoutLog.extra = extra
        workoutLog.detail = detail
        workoutLog.calories = calories
        workoutLog.heartRate = heartRate
        workoutLog.rating = rating
        workoutLog.score = score
        workoutLog.weight = weight
        return workoutLog
    }

    /**
     * 構造体をJsonに変換する
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(decode("", ""), logId)
        json.put(decode("", ""), sessionCount)
        json.put(decode("", ""), sessionName)
        val jsonArray = JSONArray()
        actions?.let {
            for (i in it.indices) {
                val jObject = JSONObject()
                jObject.put(decode("", ""), it[i].actionId)
                jObject.put(decode("", ""), it[i].time)
                jObject.put(decode("", ""), it[i].unit)
                jObject.put(decode("", ""), it[i].rest)
                jObject.put(decode("", ""), it[i].srcActionId)
                jsonArray.put(jObject)
            }
        }
        json.put(decode("", ""), jsonArray)
        json.put(decode("", ""), completedCount)
        json.put(decode("", ""), bonusEnabled)
        json.put(decode("", ""), bonusCount)
        json.put(decode("", ""), reminderEnabled)
        json.put(decode("", ""), duration)
        json.put(decode("", ""), intensity)
        json.put(decode("", ""), repeatCount)
        json.put(decode("", ""), setCount)
        json.put(decode("", ""), sequence)

        json.put(decode("", ""), startTime)
        json.put(decode("", ""), endTime)
        json.put(decode("", ""), progress)
        json.put(decode("", ""), summary)
        json.put(decode("", ""), note)
        json.put(decode("", ""), tip)
        json.put(decode("", ""), extra)
        json.put(decode("", ""), detail)
        json.put(decode("", ""), calories)
        json.put(decode("", ""), heartRate)
        json.put(decode("", ""), rating)
        json.put(decode("", ""), score)
        json.put(decode("", ""), weight)
        return json
    }
}
