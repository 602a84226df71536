/*
 * Stores one JSON string per download param and quality in a private SharedPreferences file, under
 * a key built from both.
 */
package app.video

import android.content.Context
import app.download2.DownloadParam

/**
 * The JSON text of the video records (count, status and id of each action video) of one download
 * param and quality, as ActionVideoDeleteHelper reads and saves it.
 */
object VideoRecordStore {

    /**
     * Path "a", extendsPath "b" and high quality give the key ab_720_records.
     */
    private fun key(highQuality: Boolean, param: DownloadParam) =
        "${param.path}${param.extendsPath}_${if (highQuality) 720 else 480}_records"

    private fun prefs(context: Context) = context.getSharedPreferences("liveaction_video_records", Context.MODE_PRIVATE)

    /**
     * Returns null when nothing was saved under that key yet.
     */
    fun readRecords(context: Context, highQuality: Boolean, param: DownloadParam): String? =
        prefs(context).getString(key(highQuality, param), null)

    fun saveRecords(context: Context, json: String, highQuality: Boolean, param: DownloadParam) {
        prefs(context).edit().putString(key(highQuality, param), json).apply()
    }
}
