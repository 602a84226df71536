/*
 * Holds an action's id and a JSON text of per-resource version numbers, which getVersion reads one
 * key at a time. removeFramesVersion builds a trimmed copy keeping only the attrs and text
 * entries, and toContentValues maps the row onto its two storage columns.
 */
package com.google.alpha.actionresource.db

import android.content.ContentValues
import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class ActionDownload(val actionId: Int, val versionJson: String?) {


    /**
     * 根据传入的key，查找对应的版本号
     */
    fun getVersion(key: String): Int {
        var version = -1
        try {
            // A null versionJson throws at the !! and malformed text throws in the parser; both
            // are caught below, so the result falls back to -1, as it does for a missing key.
            val obj = JSONObject(versionJson!!)
            version = obj.optInt(key, -1)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return version

    }

    /**
     * 只保留 attrs 和 text 的版本号，去掉其余资源的版本号
     */
    fun removeFramesVersion(): ActionDownload {
        var versionJson = this.versionJson
        if (versionJson.isNullOrEmpty()) {
            return this
        }

        try {
            // Copies only attrs and text when present, so {"attrs":2,"text":3,"2d":{...}} becomes
            // {"attrs":2,"text":3}, and JSON with neither key becomes {}.
            var newObj = JSONObject()
            var oldObj = JSONObject(this.versionJson)
            if (oldObj.has(ActionJson.JSON_ATTRS_NAME)) {
                newObj.put(ActionJson.JSON_ATTRS_NAME, oldObj.get(ActionJson.JSON_ATTRS_NAME))
            }
            if (oldObj.has(ActionJson.JSON_TEXT_NAME)) {
                newObj.put(ActionJson.JSON_TEXT_NAME, oldObj.get(ActionJson.JSON_TEXT_NAME))
            }

            versionJson = newObj.toString()
            return ActionDownload(this.actionId, versionJson)

        } catch (e: Exception) {
            e.printStackTrace()
            return this
        }

    }

    fun toContentValues(): ContentValues {
        val cv = ContentValues()
        cv.put(ACTION_ID_NAME, actionId)
        cv.put(VERSION_JSON_NAME, versionJson)
        return cv
    }

    companion object ActionDownloadCompanion {
        const val ACTION_ID_NAME = "action_id"
        const val VERSION_JSON_NAME = "version_json"

        const val JSON_ATTRS_NAME = "attrs"
        const val JSON_TEXT_NAME = "text"
    }
}
