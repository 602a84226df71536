/*
 * Wraps one action's stored row, its id and a JSON text mapping resource types to version numbers,
 * parsed once at construction. Attribute and text versions are plain top-level integers. Every
 * other resource type is a nested object keyed by variant, and most getters just pass a fixed type
 * key to getSpecialTypeVersion. toContentValues turns the row back into column values.
 */
package com.google.alpha.actionresource.db

import android.content.ContentValues
import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject

/**
 * 动作json数据说明类
 *
 */
@Keep
data class ActionJson(val actionId: Int,
                      val json: String
) {
    /**
     * Parsed eagerly, so a json string that is not valid JSON object text makes the constructor
     * throw JSONException rather than failing later in a getter.
     */
    private val jsonObject = JSONObject(json)

    /**
     * 获取特殊类型动作资源的版本号，根据黑白男女动作来区分
     */
    fun getSpecialTypeVersion(type: String, is3d: Boolean, isWhiteBg: Boolean): Int {
        var resVersion = -1

        try {
            // Null when the key is missing or its value is not an object; resVersion then stays
            // -1, as it also does when the chosen variant key is absent.
            val typeObj = jsonObject.optJSONObject(type)

            // is3d picks the white or black family and isWhiteBg picks men over women; for example
            // type "2d" with is3d false and isWhiteBg true reads json["2d"]["men_black"], while
            // is3d true and isWhiteBg false reads json["2d"]["women_white"].
            if (is3d) {
                if (null != typeObj) {
                    resVersion = typeObj.optInt(if (isWhiteBg) JSON_MEN_WHITE_NAME else JSON_WOMEN_WHITE_NAME, -1)
                }
            } else {
                if (null != typeObj) {
                    resVersion = typeObj.optInt(if (isWhiteBg) JSON_MEN_BLACK_NAME else JSON_WOMEN_BLACK_NAME, -1)
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return resVersion
    }

    /**
     * 动作 动图2d 版本号,根据黑白男女动作来区分
     */
    fun getImageVersion(is3d: Boolean, isWhiteBg: Boolean): Int {
        return getSpecialTypeVersion(JSON_IMAGE_NAME, is3d, isWhiteBg)
    }

    /**
     * 动作 3D 版本号,根据黑白男女动作来区分
     */
    fun get3DVersion(is3d: Boolean, isWhiteBg: Boolean): Int {
        // Looks under the "3d" key; the is3d flag still only selects the variant inside that
        // object.
        return getSpecialTypeVersion(JSON_VIDEO_NAME, is3d, isWhiteBg)
    }


    /**
     * 获取动作属性版本号
     */
    fun getAttrsVersion(): Int {
        // A flat top-level integer, so no variant is chosen; a missing or non-numeric value gives
        // -1.
        return jsonObject.optInt(JSON_ATTRS_NAME, -1)
    }

    /**
     * 动作文本版本号
     */
    fun getTextVersion(): Int {
        return jsonObject.optInt(JSON_TEXT_NAME, -1)
    }

    fun getActionVersion() {}

    /**
     * 直播动作版本号
     */
    fun getLiveVersion(is3d: Boolean, isWhiteBg: Boolean): Int {
        return getSpecialTypeVersion(JSON_LIVE_NAME, is3d, isWhiteBg)
    }

    /**
     * 直播床动作版本号
     */
    fun getLiveBedVersion(is3d: Boolean, isWhiteBg: Boolean): Int {
        return getSpecialTypeVersion(JSON_LIVE_BED_NAME, is3d, isWhiteBg)
    }

    /**
     * 普拉提动作版本号
     */
    fun getLivePilatesVersion(is3d: Boolean, isWhiteBg: Boolean): Int {
        return getSpecialTypeVersion(JSON_LIVE_PILATES_NAME, is3d, isWhiteBg)
    }

    /**
     * 普拉提2 动作版本号
     */
    fun getLivePilates2Version(is3d: Boolean, isWhiteBg: Boolean): Int {
        return getSpecialTypeVersion(JSON_LIVE_PILATES_2_NAME, is3d, isWhiteBg)
    }

    /**
     * lottie 版本号
     */
    fun getLottieVersion(is3d: Boolean, isWhiteBg: Boolean): Int {
        return getSpecialTypeVersion(JSON_LOTTIE_NAME, is3d, isWhiteBg)
    }

    /**
     * adriana 动作版本号
     */
    fun getAdrianaVersion(is3d: Boolean, isWhiteBg: Boolean): Int {
        return getSpecialTypeVersion(JSON_ADRIANA_NAME, is3d, isWhiteBg)
    }

    /**
     * 3D toon
     */
    fun get3DToonVersion(is3d: Boolean, isWhiteBg: Boolean): Int {
        return getSpecialTypeVersion(JSON_3D_TOON_NAME, is3d, isWhiteBg)
    }

    /**
     * 3D 床
     */
    fun get3DBedVersion(is3d: Boolean, isWhiteBg: Boolean): Int {
        return getSpecialTypeVersion(JSON_3D_BED_NAME, is3d, isWhiteBg)
    }

    /**
     * 健身房动作版本号
     */
    fun getGymVersion(is3d: Boolean, isWhiteBg: Boolean): Int {
        return getSpecialTypeVersion(JSON_GYM_NAME, is3d, isWhiteBg)
    }

    /**
     * 3D Blue
     */
    fun get3DBlueVersion(is3d: Boolean, isWhiteBg: Boolean): Int {
        return getSpecialTypeVersion(JSON_3D_BLUE_NAME, is3d, isWhiteBg)
    }

    /**
     * 3D 模式
     */
    fun get3DModeVersion(is3d: Boolean, isWhiteBg: Boolean): Int {
        return getSpecialTypeVersion(JSON_3D_MODULE_NAME, is3d, isWhiteBg)
    }

    /**
     * 获取指定资源类型的版本号，类型为空时返回 -1
     */
    fun getIndexArrangeVersion(is3d: Boolean, isWhiteBg: Boolean, indexResType: String): Int {
        // Any non-empty string is used as the type key exactly as given, so this also reaches
        // types without a dedicated getter here, such as "yoga".
        if (indexResType.length == 0) {
            return -1
        }
        return getSpecialTypeVersion(indexResType, is3d, isWhiteBg)
    }

    /**
     * Stores the original json text rather than the parsed object, so a row read back is reparsed
     * when a new ActionJson is built from it.
     */
    fun toContentValues(): ContentValues {
        val cv = ContentValues()
        cv.put(ACTION_ID_NAME, actionId)
        cv.put(ACTION_JSON_NAME, json)
        return cv
    }

    companion object ActionJsonCompanion {
        const val ACTION_ID_NAME = "action_id"
        const val ACTION_JSON_NAME = "action_json"

        /**
         * Top-level keys holding plain version integers, read by getAttrsVersion and
         * getTextVersion.
         */
        const val JSON_ATTRS_NAME = "attrs"
        const val JSON_TEXT_NAME = "text"
        const val JSON_IMAGE_NAME = "2d"
        const val JSON_VIDEO_NAME = "3d"
        const val JSON_FACE_NAME = "jsonface"

        /**
         * Variant keys inside each resource-type object; getSpecialTypeVersion picks one of these
         * four.
         */
        const val JSON_MEN_WHITE_NAME = "men_white"
        const val JSON_MEN_BLACK_NAME = "men_black"
        const val JSON_WOMEN_WHITE_NAME = "women_white"
        const val JSON_WOMEN_BLACK_NAME = "women_black"

        const val JSON_LIVE_NAME = "live"
        const val JSON_LIVE_BED_NAME = "live_bed"

        const val JSON_LIVE_PILATES_NAME = "pilates"
        const val JSON_LIVE_PILATES_2_NAME = "pilates2"
        const val JSON_YOGA_NAME = "yoga"
        const val JSON_LOTTIE_NAME = "lottie"

        const val JSON_ADRIANA_NAME = "adriana"

        const val JSON_3D_TOON_NAME = "3d_toon"
        const val JSON_3D_BED_NAME = "3d_bed"

        const val JSON_GYM_NAME = "gym"

        const val JSON_3D_BLUE_NAME = "3d_blue"
        const val JSON_3D_MODULE_NAME = "3dmode"

    }


}
