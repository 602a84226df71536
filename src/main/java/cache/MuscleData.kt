/*
 * Parses a JSON object string once, in init, into six integer lists and three scalar values, and
 * keeps the original text in json. Each list comes from its own parse method, which reads one
 * array key and converts every element with optInt. No parser depends on another, so their call
 * order in init does not matter. A malformed top-level string throws from the JSONObject
 * constructor, while a problem inside one array only leaves that list short or empty.
 */
package cache

import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

class MuscleData(val json: String) : Serializable {
    private val muscleMajor: MutableList<Int?>
    private val muscleMinor: MutableList<Int?>
    private val musclePartMajor: MutableList<Int?>
    private val musclePartMinor: MutableList<Int?>
    private val muscleTag: MutableList<Int?>
    private val workPart: MutableList<Int?>
    private val typeTag: Int
    private val classic: Boolean
    private val oneSide: Boolean

    init {
        // This line is not wrapped in try, so invalid JSON or a non-object root throws
        // JSONException out of the constructor.
        val obj = JSONObject(json)
        muscleMajor = parseMuscleMajor(obj)
        muscleMinor = parseMuscleMinor(obj)
        musclePartMajor = parseMusclePartMajor(obj)
        musclePartMinor = parseMusclePartMinor(obj)
        muscleTag = parseMuscleTag(obj)
        workPart = parseWorkPart(obj)
        // optInt yields 0 when "type_tag" is absent or not numeric.
        typeTag = obj.optInt("type_tag")
        // This is true only when the value is exactly 1. A missing key defaults to 2, so {} gives
        // false and {"classic":1} gives true.
        classic = obj.optInt("classic", 2) == 1
        // This is true only when the value is exactly 2, and a missing key defaults to 1, so
        // absence means false.
        oneSide = obj.optInt("oneside", 1) == 2
    }

    /**
     * Copies "muscle_major" element by element. optInt turns non-numeric entries into 0, so
     * [3,"x",5] becomes [3,0,5], and a numeric string such as "7" becomes 7.
     */
    private fun parseMuscleMajor(obj: JSONObject): MutableList<Int?> {
        val muscleMajor: MutableList<Int?> = ArrayList<Int?>()
        try {
            // If the key holds a non-array value, optJSONArray returns null and the list stays
            // empty instead of failing.
            if (obj.has("muscle_major")) {
                val muscle_major = obj.optJSONArray("muscle_major")
                if (muscle_major != null && muscle_major.length() > 0) {
                    val len = muscle_major.length()
                    var i = 0
                    while (i < len) {
                        muscleMajor.add(muscle_major.optInt(i))
                        i++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return muscleMajor
    }

    /**
     * Follows the same steps as parseMuscleMajor, reading "muscle_minor". An absent, non-array or
     * empty value yields an empty list.
     */
    private fun parseMuscleMinor(obj: JSONObject): MutableList<Int?> {
        val muscleMinor: MutableList<Int?> = ArrayList<Int?>()
        try {
            if (obj.has("muscle_minor")) {
                val muscle_minor = obj.optJSONArray("muscle_minor")
                if (muscle_minor != null && muscle_minor.length() > 0) {
                    val len = muscle_minor.length()
                    var i = 0
                    while (i < len) {
                        muscleMinor.add(muscle_minor.optInt(i))
                        i++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return muscleMinor
    }

    /**
     * Follows the same per-element optInt copy, reading "musclepart_major".
     */
    private fun parseMusclePartMajor(obj: JSONObject): MutableList<Int?> {
        val musclePartMajor: MutableList<Int?> = ArrayList<Int?>()
        try {
            if (obj.has("musclepart_major")) {
                val part_major = obj.optJSONArray("musclepart_major")
                if (part_major != null && part_major.length() > 0) {
                    val len = part_major.length()
                    var i = 0
                    while (i < len) {
                        musclePartMajor.add(part_major.optInt(i))
                        i++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return musclePartMajor
    }

    /**
     * Follows the same per-element optInt copy, reading "musclepart_minor".
     */
    private fun parseMusclePartMinor(obj: JSONObject): MutableList<Int?> {
        val musclePartMinor: MutableList<Int?> = ArrayList<Int?>()
        try {
            if (obj.has("musclepart_minor")) {
                val part_minor = obj.optJSONArray("musclepart_minor")
                if (part_minor != null && part_minor.length() > 0) {
                    val len = part_minor.length()
                    var i = 0
                    while (i < len) {
                        musclePartMinor.add(part_minor.optInt(i))
                        i++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return musclePartMinor
    }

    /**
     * Follows the same per-element optInt copy, reading "muscle_tag".
     */
    private fun parseMuscleTag(obj: JSONObject): MutableList<Int?> {
        val muscleTag: MutableList<Int?> = ArrayList<Int?>()
        try {
            if (obj.has("muscle_tag")) {
                val tag_array = obj.optJSONArray("muscle_tag")
                if (tag_array != null && tag_array.length() > 0) {
                    val len = tag_array.length()
                    var i = 0
                    while (i < len) {
                        muscleTag.add(tag_array.optInt(i))
                        i++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return muscleTag
    }

    /**
     * Follows the same per-element optInt copy, reading "work_part".
     */
    private fun parseWorkPart(obj: JSONObject): MutableList<Int?> {
        val workPart: MutableList<Int?> = ArrayList<Int?>()
        try {
            if (obj.has("work_part")) {
                val part_array = obj.optJSONArray("work_part")
                if (part_array != null && part_array.length() > 0) {
                    val len = part_array.length()
                    var i = 0
                    while (i < len) {
                        workPart.add(part_array.optInt(i))
                        i++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return workPart
    }
}
