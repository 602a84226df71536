/*
 * Reads action resource information from the app context: it checks whether assets exist, turns a
 * mapping JSON array into ActionDownload records and judges the device from memory and screen
 * size. The mapping conversion walks each entry's keys and puts every variant id into one JSON
 * object under that resource's typeKey(). It keeps an ActionDownload for an action only when that
 * object is not empty. A concurrent map of downloads keyed by Int is held here and handed out to
 * callers.
 */
package app.actions

import core.AppContext
import actionresource.ActionConfig
import app.resource.AttrsResource
import app.resource.BlueThreeDResource
import app.resource.GymResource
import app.resource.LiveResource
import app.resource.LottieResource
import app.resource.TextResource
import app.resource.ThreeDResource
import app.resource.TwoDResource
import app.resource.TypedResource
import android.app.ActivityManager
import android.content.Context
import android.util.Log
import com.google.alpha.actionresource.db.ActionDownload
import java.io.InputStream
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ActionResourceUtil {
    /**
     * Thread-safe map shared with all callers through getDownloadCache; nothing in this object
     * writes to it.
     */
    private val downloadCache = ConcurrentHashMap<Int, ActionDownload>()

    /**
     * Detects an asset by trying to open it: any exception, such as a missing file, yields false
     * and is logged only when debug is on; a successful open closes the stream and yields true.
     */
    @JvmStatic
    fun assetExists(path: String): Boolean {
        val inputStream: InputStream? = try {
            AppContext.get().assets.open(path)
        } catch (e: Exception) {
            if (ActionConfig.debugEnabled) {
                Log.d("checkIfAssetsExist", "not exit: $path")
            }
            // Returns from assetExists itself, not only from the try expression, so the close
            // below is skipped.
            return false
        }
        inputStream?.close()
        return true
    }

    /**
     * Expects a JSON array of objects that each carry an integer action_id; every other key names
     * a resource type whose ids are collected per action. Example:
     * [{"action_id":5,"text":12,"gym":{"men_white":3}}] gives one ActionDownload(5, json) whose
     * object maps TextResource(5,12).typeKey() to 12 and GymResource(5,3,true,true).typeKey() to
     * 3.
     */
    @JvmStatic
    fun convertMappingToDownloads(mappingJson: String): List<ActionDownload> {
        // The try wraps the whole loop, so a JSONException from any entry discards the downloads
        // already built and the result is an empty list.
        return try {
            val downloads = ArrayList<ActionDownload>()
            val jsonArray = JSONArray(mappingJson)
            for (i in 0 until jsonArray.length()) {
                val actionObj = jsonArray.getJSONObject(i)
                // Each entry, its key list and each key are written to the log at error level.
                Log.e("dev", "actionJSONObject=$actionObj")
                // getInt throws when action_id is missing or not numeric, which ends the whole
                // conversion through the catch below.
                val actionId = actionObj.getInt("action_id")
                val obj = JSONObject()

                val keysList = actionObj.keys().asSequence().toList()
                Log.e("dev", "keysList=$keysList")
                // Every key is visited, action_id included; the when below skips that one.
                for (key in keysList) {
                    Log.e("dev", "key=$key")
                    // Named types read their nested object with getJSONObject, so a value that is
                    // not an object throws and fails the whole conversion; unknown keys go to the
                    // else branch, which tolerates it.
                    when (key) {
                        "live" -> {
                            // Each of the four variant keys is optional; for every one present,
                            // the first flag is true for men_* and the second is true for *_white,
                            // so women_black gives (false, false).
                            val liveJson = actionObj.getJSONObject("live")
                            if (liveJson.has("men_white")) {
                                val id = liveJson.getInt("men_white")
                                obj.put(
                                    LiveResource(actionId, id, true, true).typeKey(),
                                    id
                                )
                            }
                            if (liveJson.has("women_white")) {
                                val id = liveJson.getInt("women_white")
                                obj.put(
                                    LiveResource(actionId, id, false, true).typeKey(),
                                    id
                                )
                            }
                            if (liveJson.has("men_black")) {
                                val id = liveJson.getInt("men_black")
                                obj.put(
                                    LiveResource(actionId, id, true, false).typeKey(),
                                    id
                                )
                            }
                            if (liveJson.has("women_black")) {
                                val id = liveJson.getInt("women_black")
                                obj.put(
                                    LiveResource(actionId, id, false, false).typeKey(),
                                    id
                                )
                            }
                        }

                        "text" -> {
                            // optInt coerces the value to an Int and falls back to 0 when it
                            // cannot, so a non-numeric text value is recorded as id 0 instead of
                            // throwing.
                            val id = actionObj.optInt("text")
                            obj.put(
                                TextResource(actionId, id).typeKey(),
                                id
                            )
                        }

                        "attrs" -> {
                            // Handled like text: one flat id, recorded as 0 when the value is not
                            // numeric.
                            val id = actionObj.optInt("attrs")
                            obj.put(
                                AttrsResource(actionId, id).typeKey(),
                                id
                            )
                        }

                        "gym" -> {
                            // Same four-variant pattern as live, built with GymResource.
                            val gymJson = actionObj.getJSONObject("gym")
                            if (gymJson.has("men_white")) {
                                val id = gymJson.getInt("men_white")
                                obj.put(
                                    GymResource(actionId, id, true, true).typeKey(),
                                    id
                                )
                            }
                            if (gymJson.has("women_white")) {
                                val id = gymJson.getInt("women_white")
                                obj.put(
                                    GymResource(actionId, id, false, true).typeKey(),
                                    id
                                )
                            }
                            if (gymJson.has("men_black")) {
                                val id = gymJson.getInt("men_black")
                                obj.put(
                                    GymResource(actionId, id, true, false).typeKey(),
                                    id
                                )
                            }
                            if (gymJson.has("women_black")) {
                                val id = gymJson.getInt("women_black")
                                obj.put(
                                    GymResource(actionId, id, false, false).typeKey(),
                                    id
                                )
                            }
                        }

                        "lottie" -> {
                            val lottieJson = actionObj.getJSONObject("lottie")
                            if (lottieJson.has("men_white")) {
                                val id = lottieJson.getInt("men_white")
                                obj.put(
                                    LottieResource(actionId, id, true, true).typeKey(),
                                    id
                                )
                            }
                            if (lottieJson.has("women_white")) {
                                val id = lottieJson.getInt("women_white")
                                obj.put(
                                    LottieResource(actionId, id, false, true).typeKey(),
                                    id
                                )
                            }
                            if (lottieJson.has("men_black")) {
                                val id = lottieJson.getInt("men_black")
                                obj.put(
                                    LottieResource(actionId, id, true, false).typeKey(),
                                    id
                                )
                            }
                            if (lottieJson.has("women_black")) {
                                val id = lottieJson.getInt("women_black")
                                obj.put(
                                    LottieResource(actionId, id, false, false).typeKey(),
                                    id
                                )
                            }
                        }

                        "3d" -> {
                            // 3d and 3d_blue are separate keys with separate resource classes, so
                            // one entry may carry both.
                            val threeDJson = actionObj.getJSONObject("3d")
                            if (threeDJson.has("men_white")) {
                                val id = threeDJson.getInt("men_white")
                                obj.put(
                                    ThreeDResource(actionId, id, true, true).typeKey(),
                                    id
                                )
                            }
                            if (threeDJson.has("women_white")) {
                                val id = threeDJson.getInt("women_white")
                                obj.put(
                                    ThreeDResource(actionId, id, false, true).typeKey(),
                                    id
                                )
                            }
                            if (threeDJson.has("men_black")) {
                                val id = threeDJson.getInt("men_black")
                                obj.put(
                                    ThreeDResource(actionId, id, true, false).typeKey(),
                                    id
                                )
                            }
                            if (threeDJson.has("women_black")) {
                                val id = threeDJson.getInt("women_black")
                                obj.put(
                                    ThreeDResource(actionId, id, false, false).typeKey(),
                                    id
                                )
                            }
                        }

                        "3d_blue" -> {
                            val blue3DJson = actionObj.getJSONObject("3d_blue")
                            if (blue3DJson.has("men_white")) {
                                val id = blue3DJson.getInt("men_white")
                                obj.put(
                                    BlueThreeDResource(actionId, id, true, true).typeKey(),
                                    id
                                )
                            }
                            if (blue3DJson.has("women_white")) {
                                val id = blue3DJson.getInt("women_white")
                                obj.put(
                                    BlueThreeDResource(actionId, id, false, true).typeKey(),
                                    id
                                )
                            }
                            if (blue3DJson.has("men_black")) {
                                val id = blue3DJson.getInt("men_black")
                                obj.put(
                                    BlueThreeDResource(actionId, id, true, false).typeKey(),
                                    id
                                )
                            }
                            if (blue3DJson.has("women_black")) {
                                val id = blue3DJson.getInt("women_black")
                                obj.put(
                                    BlueThreeDResource(actionId, id, false, false).typeKey(),
                                    id
                                )
                            }
                        }

                        "2d" -> {
                            val twoDJson = actionObj.getJSONObject("2d")
                            if (twoDJson.has("men_white")) {
                                val id = twoDJson.getInt("men_white")
                                obj.put(
                                    TwoDResource(actionId, id, true, true).typeKey(),
                                    id
                                )
                            }
                            if (twoDJson.has("women_white")) {
                                val id = twoDJson.getInt("women_white")
                                obj.put(
                                    TwoDResource(actionId, id, false, true).typeKey(),
                                    id
                                )
                            }
                            if (twoDJson.has("men_black")) {
                                val id = twoDJson.getInt("men_black")
                                obj.put(
                                    TwoDResource(actionId, id, true, false).typeKey(),
                                    id
                                )
                            }
                            if (twoDJson.has("women_black")) {
                                val id = twoDJson.getInt("women_black")
                                obj.put(
                                    TwoDResource(actionId, id, false, false).typeKey(),
                                    id
                                )
                            }
                        }

                        "action_id" -> {}
                        else -> {
                            // optJSONObject returns null for a value that is not an object, so
                            // such keys are skipped quietly and the conversion goes on.
                            val resJson = actionObj.optJSONObject(key)
                            if (resJson != null) {
                                if (resJson.has("men_white")) {
                                    val id = resJson.getInt("men_white")
                                    // The key string itself is passed on, so the resource type for
                                    // these entries comes from the JSON rather than from a fixed
                                    // class.
                                    obj.put(
                                        TypedResource(key, actionId, id, true, true).typeKey(),
                                        id
                                    )
                                }
                                if (resJson.has("women_white")) {
                                    val id = resJson.getInt("women_white")
                                    obj.put(
                                        TypedResource(key, actionId, id, false, true).typeKey(),
                                        id
                                    )
                                }
                                if (resJson.has("men_black")) {
                                    val id = resJson.getInt("men_black")
                                    obj.put(
                                        TypedResource(key, actionId, id, true, false).typeKey(),
                                        id
                                    )
                                }
                                if (resJson.has("women_black")) {
                                    val id = resJson.getInt("women_black")
                                    obj.put(
                                        TypedResource(key, actionId, id, false, false).typeKey(),
                                        id
                                    )
                                }
                            }
                        }
                    }
                }

                // Entries that yield no ids, such as {"action_id":7} alone or one whose only other
                // keys hold non-object values, add no ActionDownload.
                if (obj.length() > 0) {
                    // The collected ids are stored as the object's JSON text next to the action
                    // id.
                    val typedInfoJson = obj.toString()
                    downloads.add(ActionDownload(actionId, typedInfoJson))
                }
            }
            downloads
        } catch (e: JSONException) {
            // Only JSONException is caught; any other exception propagates to the caller.
            Log.e("ActionResource", "convertMappingToActionDownloadList error", e)
            emptyList()
        }
    }

    /**
     * Returns the map itself, not a copy, so a change made by one caller is seen by every other.
     */
    @JvmStatic
    fun getDownloadCache(): ConcurrentHashMap<Int, ActionDownload> = downloadCache

    /**
     * totalMem is in bytes and is divided by 1024 twice with integer division, so the result
     * counts mebibytes, truncated: 4294967296 bytes gives 4096.
     */
    @JvmStatic
    fun getTotalMemoryGb(): Long {
        val activityManager =
            AppContext.get().applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return (memoryInfo.totalMem / 1024) / 1024
    }

    /**
     * A device counts as capable only when the memory figure exceeds 2048 and the shorter screen
     * side exceeds 1080 pixels; every other case is low performance. Example: 4096 with a 1080 by
     * 2400 screen gives minSize 1080, which is not above 1080, so the result is true.
     */
    @JvmStatic
    fun isLowPerformanceDevice(): Boolean {
        val totalRam = getTotalMemoryGb()
        // Taking the smaller of width and height makes the check give the same answer in either
        // orientation.
        val minSize = minOf(
            AppContext.get().resources.displayMetrics.widthPixels,
            AppContext.get().resources.displayMetrics.heightPixels
        )
        Log.e("ActionResource", "totalRam=$totalRam minSize=$minSize")
        if (totalRam > 2048 && minSize > 1080) {
            return false
        }
        Log.e("ActionResource", "isLowPerformance=true")
        return true
    }
}
