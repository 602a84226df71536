package pribemex.dailyyoga.go.weightloss.loseweight.water

import org.json.JSONObject
import app.strings.StringDecoder
import units.UnitAmounts
import app.water.WaterPlanPrefs

class PeriodRecord(
    var cycleLength: Int = 3,
    var periodLength: Int = 0,
    var startDay: Int = 0,
    var intensity: Int = UnitAmounts.getDefaultAmount(),
    var sleepHours: Int = WaterPlanPrefs.capacityUnit,
    var startTime: Long = 0,
    var endTime: Long = 0
) {
    /**
     * Convert this record to JSON
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put(KEY_CYCLE_LENGTH, cycleLength)
            json.put(KEY_PERIOD_LENGTH, periodLength)
            json.put(KEY_START_DAY, startDay)
            json.put(KEY_INTENSITY, intensity)
            json.put(KEY_START_TIME, startTime)
            json.put(KEY_END_TIME, endTime)
            json.put(KEY_SLEEP_HOURS, sleepHours)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    companion object {
        private val KEY_CYCLE_LENGTH: String = StringDecoder.decode("", "")
        private val KEY_PERIOD_LENGTH: String = StringDecoder.decode("", "")
        private val KEY_START_DAY: String = StringDecoder.decode("", "")
        private val KEY_INTENSITY: String = StringDecoder.decode("", "")
        private val KEY_SLEEP_HOURS: String = StringDecoder.decode("", "")
        private val KEY_START_TIME: String = StringDecoder.decode("", "")
        private val KEY_END_TIME: String = StringDecoder.decode("", "")

        /**
         * Create a PeriodRecord from JSON
         */
        fun fromJson(periodJSONObject: JSONObject): PeriodRecord {
            val periodRecord = PeriodRecord()
            try {
                periodRecord.cycleLength = periodJSONObject.optInt(StringDecoder.decode("", ""))
                periodRecord.periodLength = periodJSONObject.optInt(StringDecoder.decode("", ""))
                periodRecord.startDay = periodJSONObject.optInt(StringDecoder.decode("", ""))
                periodRecord.intensity = periodJSONObject.optInt(StringDecoder.decode("", ""))
                periodRecord.sleepHours = periodJSONObject.optInt(StringDecoder.decode("", ""))
                periodRecord.startTime = periodJSONObject.optLong(StringDecoder.decode("", ""))
                periodRecord.endTime = periodJSONObject.optLong(StringDecoder.decode("", ""))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return periodRecord
        }
    }
}
