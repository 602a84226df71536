/*
 * Wraps an action's id and version JSON text, reads integer versions from that text, trims it to
 * its attrs and text entries, and maps it to a database row.
 */
package com.zaldadex.alpha.actionresource.db

import android.content.ContentValues
import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class ActionDownload(
    val actionId: Int,
    val versionJson: String?
) {
    companion object {

        const val ACTION_ID_NAME = "action_id"
        const val JSON_ATTRS_NAME = "attrs"
        const val JSON_TEXT_NAME = "text"
        const val VERSION_JSON_NAME = "version_json"
    }

    /**
     * A null versionJson or unparseable text lands in the catch, so callers get -1 there just as
     * for an absent key.
     */
    fun getVersion(key: String): Int {
        return try {
            JSONObject(versionJson!!).optInt(key, -1)
        } catch (ex: Exception) {
            ex.printStackTrace()
            -1
        }
    }

    /**
     * Keeps only attrs and text, e.g. {"attrs":3,"text":2,"2d":{...}} becomes
     * {"attrs":3,"text":2}; null, empty or unparseable JSON returns this instance.
     */
    fun removeFramesVersion(): ActionDownload {
        if (!versionJson.isNullOrEmpty()) {
            try {
                val actionJSONObject = JSONObject()
                val jsonObject = JSONObject(versionJson)
                if (jsonObject.has(JSON_ATTRS_NAME)) {
                    actionJSONObject.put(JSON_ATTRS_NAME, jsonObject.get(JSON_ATTRS_NAME))
                }
                if (jsonObject.has(JSON_TEXT_NAME)) {
                    actionJSONObject.put(JSON_TEXT_NAME, jsonObject.get(JSON_TEXT_NAME))
                }
                return ActionDownload(actionId, actionJSONObject.toString())
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
        // 如果出错,就原样返回
        return this
    }

    /**
     * Keys match the action_id and version_json column names; a null versionJson is stored as
     * null.
     */
    fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put(ACTION_ID_NAME, actionId)
        values.put(VERSION_JSON_NAME, versionJson)
        return values
    }
}
