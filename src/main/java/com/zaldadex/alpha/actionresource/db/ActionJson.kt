/*
 * Parses an action's JSON once at construction and answers version lookups from it: attrs and text
 * versions are top-level integers, while each media type holds a nested object with one version
 * per men/women and white/black combination. The type-specific getters all delegate to
 * getSpecialTypeVersion with their own type key, and -1 stands for any version that is missing.
 * toContentValues maps the id and raw JSON text to a database row.
 */
package com.zaldadex.alpha.actionresource.db

import android.content.ContentValues
import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject

@Keep
data class ActionJson(val actionId: Int, val json: String) {
    companion object {
        const val ACTION_ID_NAME = "action_id"
        const val ACTION_JSON_NAME = "action_json"

        const val JSON_ATTRS_NAME = "attrs"
        /**
         * The 2d key backs getImageVersion and the 3d key backs get3DVersion, so these constant
         * names and getter names differ.
         */
        const val JSON_IMAGE_NAME = "2d"
        const val JSON_VIDEO_NAME = "3d"
        const val JSON_TEXT_NAME = "text"
        const val JSON_LOTTIE_NAME = "lottie"
        const val JSON_LIVE_NAME = "live"
        const val JSON_LIVE_PILATES_NAME = "pilates"
        const val JSON_LIVE_PILATES_2_NAME = "pilates2"
        const val JSON_LIVE_BED_NAME = "live_bed"

        const val JSON_ADRIANA_NAME = "adriana"
        const val JSON_GYM_NAME = "gym"
        const val JSON_MEN_WHITE_NAME = "men_white"
        const val JSON_MEN_BLACK_NAME = "men_black"
        const val JSON_WOMEN_WHITE_NAME = "women_white"
        const val JSON_WOMEN_BLACK_NAME = "women_black"

        const val JSON_3D_MODULE_NAME = "3dmode"
        const val JSON_3D_BED_NAME = "3d_bed"
        const val JSON_3D_BLUE_NAME = "3d_blue"
        const val JSON_3D_TOON_NAME = "3d_toon"
    }

    /**
     * Parsed eagerly, so text that is not a valid JSON object makes the constructor throw
     * JSONException rather than any getter.
     */
    private val jsonObject = JSONObject(json)

    fun getActionVersion() {}

    /**
     * Reads the nested object under type, then one of four keys chosen by the flags; e.g. type gym
     * with white=false and men=true reads gym.men_black. A missing type object or key gives -1.
     */
    fun getSpecialTypeVersion(type: String, white: Boolean, men: Boolean): Int {
        var version = -1
        try {
            val specialVersion = jsonObject.optJSONObject(type)
            version = if (white) {
                specialVersion?.optInt(if (men) JSON_MEN_WHITE_NAME else JSON_WOMEN_WHITE_NAME, -1)
                    ?: -1
            } else {
                specialVersion?.optInt(if (men) JSON_MEN_BLACK_NAME else JSON_WOMEN_BLACK_NAME, -1)
                    ?: -1
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return version
    }

    /**
     * Top-level integer, -1 when the key is absent or not a number.
     */
    fun getAttrsVersion(): Int {
        return jsonObject.optInt(JSON_ATTRS_NAME, -1)
    }

    fun getTextVersion(): Int {
        return jsonObject.optInt(JSON_TEXT_NAME, -1)
    }

    /**
     * Same nested lookup under the adriana key; the typed getters below differ only in the key
     * they pass.
     */
    fun getAdrianaVersion(white: Boolean, men: Boolean): Int {
        return getSpecialTypeVersion(JSON_ADRIANA_NAME, white, men)
    }

    fun getGymVersion(white: Boolean, men: Boolean): Int {
        return getSpecialTypeVersion(JSON_GYM_NAME, white, men)
    }

    fun getImageVersion(white: Boolean, men: Boolean): Int {
        return getSpecialTypeVersion(JSON_IMAGE_NAME, white, men)
    }

    fun getLottieVersion(white: Boolean, men: Boolean): Int {
        return getSpecialTypeVersion(JSON_LOTTIE_NAME, white, men)
    }

    fun getLiveVersion(white: Boolean, men: Boolean): Int {
        return getSpecialTypeVersion(JSON_LIVE_NAME, white, men)
    }

    fun getLivePilatesVersion(white: Boolean, men: Boolean): Int {
        return getSpecialTypeVersion(JSON_LIVE_PILATES_NAME, white, men)
    }

    fun getLivePilates2Version(white: Boolean, men: Boolean): Int {
        return getSpecialTypeVersion(JSON_LIVE_PILATES_2_NAME, white, men)
    }

    fun getLiveBedVersion(white: Boolean, men: Boolean): Int {
        return getSpecialTypeVersion(JSON_LIVE_BED_NAME, white, men)
    }

    fun get3DVersion(white: Boolean, men: Boolean): Int {
        return getSpecialTypeVersion(JSON_VIDEO_NAME, white, men)
    }

    fun get3DModeVersion(white: Boolean, men: Boolean): Int {
        return getSpecialTypeVersion(JSON_3D_MODULE_NAME, white, men)
    }

    fun get3DBedVersion(white: Boolean, men: Boolean): Int {
        return getSpecialTypeVersion(JSON_3D_BED_NAME, white, men)
    }

    fun get3DBlueVersion(white: Boolean, men: Boolean): Int {
        return getSpecialTypeVersion(JSON_3D_BLUE_NAME, white, men)
    }

    fun get3DToonVersion(white: Boolean, men: Boolean): Int {
        return getSpecialTypeVersion(JSON_3D_TOON_NAME, white, men)
    }

    /**
     * Keys match the action_id and action_json column names and store the raw text, not the parsed
     * object.
     */
    fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put(ACTION_ID_NAME, actionId)
        values.put(ACTION_JSON_NAME, json)
        return values
    }
}
