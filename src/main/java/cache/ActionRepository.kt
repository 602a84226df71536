/*
 * Loads exercise definitions from a JSON asset file chosen by a folder path and a locale code, and
 * turns each entry into an ExerciseVo keyed by its id. getActions and getTips both go through
 * loadActions, which reads the shared cache first and only reads and parses the asset on a miss.
 * On a miss, parseActions builds the map, and a copy sorted by localized name is stored for later
 * calls. getLocaleCode supplies the default code that picks both the asset file and the cache
 * entry.
 */
package cache

import android.content.Context
import android.text.TextUtils
import codec.AssetReader
import exercise.ExerciseTip
import exercise.ExerciseVo
import locale.LocaleUtils
import model.PlaySpeed
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import java.io.File
import java.text.Collator
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ActionRepository {
    /**
     * Keys have the form path + separator + locale code; values are the name-sorted maps built by
     * loadActions, so cache hits come back in collation order.
     */
    private val cache: MutableMap<String, Map<Int, ExerciseVo>> = ConcurrentHashMap()

    /**
     * Turns literal backslash escapes from the asset text into real characters, so a stored "a\nb"
     * becomes two lines; a null input gives an empty string.
     */
    private fun unescape(str: String?): String {
        return str?.replace("\\n", "\n")
            ?.replace("\\'", "'")
            ?.replace("\\’", "’")
            ?.replace("\\\"", "\"") ?: ""
    }

    /**
     * Each element must be an object with an int "type" and a string "text"; the first element
     * that fails throws, stopping the loop, and the tips parsed before it are still returned.
     */
    private fun parseTips(jsonArray: JSONArray): List<ExerciseTip> {
        val list = ArrayList<ExerciseTip>()
        try {
            val length = jsonArray.length()
            for (i in 0 until length) {
                val jsonTip: JSONObject = jsonArray.getJSONObject(i)
                val type = jsonTip.getInt("type")
                var text = jsonTip.getString("text")
                if (text != null) {
                    text = unescape(text)
                }
                list.add(ExerciseTip(type, text))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Orders entries by ExerciseVo name using a Collator for the current app locale, so accents
     * and case sort as that language expects rather than by raw character codes.
     */
    private fun compareByName(t1: Pair<Int, ExerciseVo>, t2: Pair<Int, ExerciseVo>): Int {
        val locale = LocaleUtils.getCurrentLocale()
        val collator = Collator.getInstance(locale)
        val s1 = t1.second.name
        val s2 = t2.second.name
        return collator.compare(s1, s2)
    }

    /**
     * Builds an id-to-tips map from the cached or freshly loaded actions for the current locale
     * code; the result is a plain HashMap, so it keeps no ordering.
     */
    fun getTips(context: Context, path: String): Map<Int, List<ExerciseTip>> {
        val tipsMap = HashMap<Int, List<ExerciseTip>>()
        val exercise_map = loadActions(context, path)
        for (id in exercise_map.keys) {
            val exercise = exercise_map[id]!!
            val tips: List<ExerciseTip>? = exercise.tips
            // Ids whose tips are null or empty are left out, so callers must treat a missing key
            // as "no tips".
            if (tips != null && tips.isNotEmpty()) {
                tipsMap[id] = tips
            }
        }
        return tipsMap
    }

    fun getActions(context: Context, path: String): Map<Int, ExerciseVo> {
        return loadActions(context, path)
    }

    /**
     * The default code is computed on each call, so a locale change picks a different file and
     * cache entry without clearing the cache.
     */
    fun loadActions(
        context: Context,
        path: String,
        code: String = getLocaleCode()
    ): Map<Int, ExerciseVo> {
        // The cache is keyed by both path and locale code, so each path keeps its own map.
        val map: Map<Int, ExerciseVo>? = cache[path + File.separator + code]
        // An empty cached map counts as a miss, so an asset that parsed to nothing is read again
        // on every call.
        return if (map.isNullOrEmpty()) {
            // With an empty path the file name is the bare code, while the cache key still starts
            // with the separator, e.g. "/en_US".
            val actions_file = if (path.isEmpty()) {
                code
            } else {
                path + File.separator + code
            }
            val text = AssetReader.readText(context.assets, actions_file)
            // A missing or empty asset returns a new empty map and stores nothing, so the read is
            // retried next time.
            if (text.isNullOrEmpty()) {
                HashMap()
            } else {
                val result = parseActions(context, text)
                // The cache keeps a copy sorted by localized name; the freshly parsed map is returned
                val sorted_result = result.toList()
                    .sortedWith(Comparator { t, t2 -> compareByName(t, t2) })
                    .toMap()
                // Two first calls running at once can both read and parse the asset; whichever put
                // runs last is what stays cached.
                cache.put(path + File.separator + code, sorted_result)
                // This first return is the unordered HashMap; only later hits get the name-sorted
                // copy.
                result
            }
        } else {
            map
        }
    }

    /**
     * Reads a JSON array of action objects into a map by id; id, name, unit, alternation, speed
     * and tips are required, and a JSONException anywhere stops parsing but keeps entries already
     * added.
     */
    fun parseActions(context: Context, json: String?): Map<Int, ExerciseVo> {
        val actions: MutableMap<Int, ExerciseVo> = HashMap<Int, ExerciseVo>()
        if (!TextUtils.isEmpty(json)) {
            try {
                val jsonArray = JSONArray(json)
                val length = jsonArray.length()
                for (i in 0 until length) {
                    val exerciseVo = ExerciseVo()
                    val jsonObject = jsonArray.getJSONObject(i)
                    val id = jsonObject.getInt("id")
                    val name = jsonObject.getString("name")
                    val unit = jsonObject.getString("unit")
                    val levelId = jsonObject.optString("levelid")
                    val videoUrl = jsonObject.optString("videoUrl")
                    val introduce = jsonObject.optString("introduce")
                    val tipsArray = jsonObject.optJSONArray("benefit")
                    val imagePath = jsonObject.optString("imagePath")
                    val alternation = jsonObject.getBoolean("alternation")
                    // A speed of 0 is replaced by 1000 below; e.g. "speed":0 ends up as 1000.
                    var clockSpeed = jsonObject.getInt("speed")
                    val benefits =
                        if (tipsArray != null) {
                            parseTips(tipsArray)
                        } else null
                    var targetmuscle = ""
                    if (jsonObject.has("muscle")) {
                        targetmuscle = jsonObject.getString("muscle")
                    }
                    var wmSpeed = 0
                    if (jsonObject.has("wmspeed")) {
                        wmSpeed = jsonObject.getInt("wmspeed")
                    }
                    // Both a missing "wmspeed" and an explicit 0 end up as 1000.
                    if (wmSpeed == 0) {
                        wmSpeed = 1000
                    }
                    if (clockSpeed == 0) clockSpeed = 1000
                    var kaluli = 0.0
                    var isActualKaluli = false
                    // hasKaluli is set only when the key exists; its value, like the two fields
                    // below, comes from optDouble and is NaN when absent or not numeric.
                    if (jsonObject.has("kaluli")) {
                        isActualKaluli = true
                        kaluli = jsonObject.optDouble("kaluli")
                    }
                    val manKaluli = jsonObject.optDouble("mankaluli")
                    val womanKaluli = jsonObject.optDouble("womankaluli")
                    val etype = jsonObject.optInt("etype")
                    val ipList = ArrayList<String>()
                    // Problems in the optional lists are caught here, so a bad "qicai" value
                    // leaves the list partly filled instead of dropping the action.
                    try {
                        if (jsonObject.has("qicai")) {
                            val ipArray = jsonObject.optJSONArray("qicai")
                            if (ipArray != null) {
                                for (e in 0 until ipArray.length()) {
                                    val qicaiId = ipArray.optString(e)
                                    ipList.add(qicaiId)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val manSpeedList = ArrayList<PlaySpeed>()
                    val womanSpeedList = ArrayList<PlaySpeed>()
                    // Unlike the lists around it, this block has no local catch: a play-speed
                    // element without "name" or int "speed" aborts the whole parse through the
                    // outer handler.
                    if (jsonObject.has("playspeeds")) {
                        val playSpeedObj = jsonObject.optJSONObject("playspeeds")
                        if (playSpeedObj != null) {
                            val manArray = playSpeedObj.optJSONArray("man")
                            val womenArray = playSpeedObj.optJSONArray("woman")
                            // Play speeds are read only when both "man" and "woman" arrays exist;
                            // if either is missing, both lists stay empty.
                            if (manArray != null && womenArray != null) {
                                var j1 = 0
                                while (j1 < manArray.length()) {
                                    val manEle = manArray.getJSONObject(j1)
                                    val platSpeed = PlaySpeed()
                                    platSpeed.name = manEle.getString("name")
                                    platSpeed.speed = manEle.getInt("speed")
                                    manSpeedList.add(platSpeed)
                                    j1++
                                }
                                var j2 = 0
                                while (j2 < womenArray.length()) {
                                    val womenEle = womenArray.getJSONObject(j2)
                                    val platSpeed = PlaySpeed()
                                    platSpeed.name = womenEle.getString("name")
                                    platSpeed.speed = womenEle.getInt("speed")
                                    womanSpeedList.add(platSpeed)
                                    j2++
                                }
                            }
                        }
                    }
                    val groupactions = ArrayList<Int>()
                    try {
                        if (jsonObject.has("groupactions")) {
                            val groupSortArray = jsonObject.optJSONArray("groupactions")
                            if (groupSortArray != null) {
                                for (e in 0 until groupSortArray.length()) {
                                    // optInt turns a non-numeric element into 0 instead of
                                    // throwing.
                                    val sort = groupSortArray.optInt(e)
                                    groupactions.add(sort)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val replaceactions = ArrayList<Int>()
                    try {
                        // The JSON key is the singular "replaceaction"; its values become
                        // replaceActions.
                        if (jsonObject.has("replaceaction")) {
                            val groupSortArray = jsonObject.optJSONArray("replaceaction")
                            if (groupSortArray != null) {
                                for (e in 0 until groupSortArray.length()) {
                                    val sort = groupSortArray.optInt(e)
                                    replaceactions.add(sort)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A missing "classid" gives 0; optInt also gives 0 for a value that is not a
                    // number.
                    val classid =
                        if (jsonObject.has("classid")) {
                            jsonObject.optInt("classid")
                        } else {
                            0
                        }
                    // "tips" is required, so an action without it throws and ends the parse at
                    // this entry.
                    val tips = jsonObject.getJSONArray("tips")
                    val tips1 = parseTips(tips)
                    exerciseVo.id = id
                    exerciseVo.unit = unit
                    exerciseVo.name = unescape(name)
                    exerciseVo.videoUrl = videoUrl
                    exerciseVo.introduce = unescape(introduce)
                    exerciseVo.benefits = benefits
                    exerciseVo.imagePath = imagePath
                    exerciseVo.alternation = alternation
                    exerciseVo.speed = clockSpeed
                    exerciseVo.tips = tips1
                    exerciseVo.muscle = targetmuscle
                    exerciseVo.wmSpeed = wmSpeed
                    // initData runs after id through wmSpeed are set, but before groupActions,
                    // classId, the kaluli values, qicai, play speeds and levelId are assigned.
                    exerciseVo.initData()
                    exerciseVo.groupActions = groupactions
                    exerciseVo.replaceActions = replaceactions
                    exerciseVo.classId = classid
                    exerciseVo.kaluli = kaluli
                    exerciseVo.hasKaluli = isActualKaluli
                    exerciseVo.manKaluli = manKaluli
                    exerciseVo.womanKaluli = womanKaluli
                    exerciseVo.etype = etype
                    exerciseVo.qicai = ipList
                    exerciseVo.manPlaySpeeds = manSpeedList
                    exerciseVo.womanPlaySpeeds = womanSpeedList
                    exerciseVo.levelId = levelId
                    // A repeated id overwrites the earlier entry, so the last one in the array
                    // wins.
                    actions[id] = exerciseVo
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // Logs an "exception" analytics event; the partial map is still returned and, if
                // not empty, cached by loadActions.
                AnalyzeUtils.logEvent(context, "SOAnalysis", "exception")
            }
            return actions
        }
        // Reached only for null or empty input; logs an "error" event and returns the empty map.
        AnalyzeUtils.logEvent(context, "SOAnalysis", "error")
        return actions
    }

    /**
     * Maps the current app locale to an asset code: Indonesian ("in" or "id") gives "in_ID",
     * Hebrew gives "iw", Thai and Portuguese drop the country, and other languages become
     * language_country, e.g. en-US gives "en_US".
     */
    fun getLocaleCode(): String {
        val locale = LocaleUtils.getCurrentLocale()
        val language = locale.language
        val country = locale.country
        return if ("in".equals(language, true) || "id".equals(language, true)) {
            "in_ID"
        } else if ("he".equals(language, true)) {
            "iw"
        } else if ("th".equals(language, true)) {
            "th"
        } else if ("pt".equals(language, true)) {
            "pt"
        } else if ("es".equals(language, true)) {
            // Spanish is split only for Mexico, which uses a hyphenated lowercase "es-mx"; e.g.
            // es-AR gives "es".
            if ("MX".equals(country, true)) {
                "es-mx"
            } else {
                "es"
            }
        } else if (language.isEmpty() || country.isNullOrEmpty()) {
            // With no country, the bare language is used, e.g. "de"; an empty language yields an
            // empty code.
            language
        } else {
            "${language}_$country"
        }
    }
}
