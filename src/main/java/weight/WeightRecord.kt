package weight

import app.strings.StringDecoder
import java.util.Date
import org.json.JSONObject

class WeightRecord(
    var height: Double = 0.0,
    /**
     * 体重（磅，lb）
     */
    val weight: Double = 0.0,
    /**
     * 记录日期时间戳（ms）
     */
    var date: Long = 0L,
    /**
     * 用于解决体重日期相同，选取最新体重
     */
    val modifyTime: Long = 0L,
    /**
     * google 健康 uid
     */
    var googleHealthId: String? = ""
) {
    constructor(height: Double, weight: Double, date: Long, modifyTime: Long) :
            this(height, weight, date, modifyTime, "")

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(StringDecoder.decode("", ""), height).put(
                StringDecoder.decode("", ""),
                weight
            ).put(StringDecoder.decode("", ""), date)
                .put(StringDecoder.decode("", ""), modifyTime)
                .put(StringDecoder.decode("", ""), googleHealthId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonObject
    }
    
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is WeightRecord) return false
        val that = o
        if (java.lang.Double.compare(that.height, height) != 0) return false
        if (java.lang.Double.compare(that.weight, weight) != 0) return false
        if (date != that.date) return false
        if (modifyTime != that.modifyTime) return false
        return googleHealthId == that.googleHealthId
    }
    
    override fun hashCode(): Int {
        var result: Int
        var temp: Long
        temp = java.lang.Double.doubleToLongBits(height)
        result = (temp xor (temp ushr 32)).toInt()
        temp = java.lang.Double.doubleToLongBits(weight)
        result = 31 * result + (temp xor (temp ushr 32)).toInt()
        result = 31 * result + (date xor (date ushr 32)).toInt()
        result = 31 * result + (modifyTime xor (modifyTime ushr 32)).toInt()
        result = 31 * result + (googleHealthId?.hashCode() ?: 0)
        return result
    }
    
    override fun toString(): String {
        return "UserStatusVo{" +
                "height=" + height +
                ", weight=" + UnitConverter.poundsToKilograms(weight) +
                ", date=" + Date(date) +
                ", googleHealthId='" + googleHealthId + "'" +
                "}"
    }
}
