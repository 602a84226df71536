/*
 * Stores and reads one version JSON string per action id in the action_download table. Each public
 * method opens its own database, does one query or insert, and closes it in finally, so no
 * connection outlives a call. All public methods lock the same object monitor, and that lock is
 * reentrant. This lets putVersionField call getDownload and then insertDownload as one
 * read-modify-write step that other DAO calls cannot interleave. Failures are printed and turned
 * into 0, null or an empty list instead of being thrown.
 */
package app.action.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.google.alpha.actionresource.db.ActionDownload
import core.AppContext
import org.json.JSONObject

object ActionDownloadDao {

    /**
     * A null cursor yields an empty list. A row that throws while being read is logged and
     * skipped, so the result can be shorter than the cursor's row count.
     */
    private fun readDownloads(cursor: Cursor?): MutableList<ActionDownload> {
        val downloads: MutableList<ActionDownload> = ArrayList<ActionDownload>()
        if (cursor == null) return downloads
        val actionIdIdx = cursor.getColumnIndex("action_id")
        val versionJsonIdx = cursor.getColumnIndex("version_json")
        while (cursor.moveToNext()) {
            try {
                val actionId: Int = cursor.getInt(actionIdIdx)
                val versionJson: String? = cursor.getString(versionJsonIdx)
                downloads.add(ActionDownload(actionId, versionJson))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        return downloads
    }

    private fun closeDatabase(database: SQLiteDatabase?) {
        if (database != null && database.isOpen()) {
            database.close()
        }
    }

    /**
     * CONFLICT_REPLACE overwrites any existing row with the same action_id, so repeated calls keep
     * one row per action. The method returns 1 when the insert call returns without throwing and 0
     * when it throws.
     */
    @Synchronized
    fun insertDownload(actionDownload: ActionDownload): Int {
        var insertCount = 0
        var database: SQLiteDatabase? = null
        try {
            database = ActionDatabaseHelper.getWritableDatabase2(AppContext.getContext())
            database.insertWithOnConflict("action_download", null, actionDownload.toContentValues(),
                    SQLiteDatabase.CONFLICT_REPLACE)
            insertCount = 1
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            // Runs on success and on failure; a null database, meaning the open itself threw, is
            // skipped.
            closeDatabase(database)
        }
        return insertCount
    }

    @Synchronized
    fun getDownload(actionId: Int): ActionDownload? {
        var cursor: Cursor? = null
        var database: SQLiteDatabase? = null
        try {
            database = ActionDatabaseHelper.getReadableDatabase2(AppContext.getContext())
            // The id is an Int, so the concatenated clause holds only digits, e.g. "action_id =
            // 7".
            val where: String = "action_id = " + actionId
            cursor = database.query("action_download",
                    arrayOf(
                            "action_id",
                            "version_json"
                    ),
                    where, null, null, null, null, "1")
            val downloads: MutableList<ActionDownload> = readDownloads(cursor)
            // The query limit of "1" allows at most one row; an empty result falls through to
            // return null.
            if (downloads.size > 0) return downloads.get(0)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            if (cursor != null) cursor.close()
            closeDatabase(database)
        }
        return null
    }

    @Synchronized
    fun getAllDownloads(): MutableList<ActionDownload> {
        var cursor: Cursor? = null
        var database: SQLiteDatabase? = null
        var downloads: MutableList<ActionDownload> = ArrayList<ActionDownload>()
        try {
            database = ActionDatabaseHelper.getReadableDatabase2(AppContext.getContext())
            cursor = database.query("action_download",
                    arrayOf(
                            "action_id",
                            "version_json"
                    ),
                    null, null, null, null, null, null)
            downloads = readDownloads(cursor)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            if (cursor != null) cursor.close()
            closeDatabase(database)
        }
        return downloads
    }

    /**
     * Merges one integer field into the stored version JSON and writes the whole object back.
     * Example: stored {"a":1} with key "b", value 2 becomes {"a":1,"b":2}, while key "a", value 3
     * replaces it with {"a":3}.
     */
    @Synchronized
    fun putVersionField(actionId: Int, key: String, value: Int) {
        try {
            var download: ActionDownload?
            var downloadJson: JSONObject
            download = getDownload(actionId)
            // A missing row or an empty string starts from an empty JSON object rather than
            // parsing.
            if (download == null || download.versionJson?.length == 0) {
                downloadJson = JSONObject()
                downloadJson.put(key, value)
            } else {
                downloadJson = JSONObject(download.versionJson!!)
                downloadJson.put(key, value)
            }
            download = ActionDownload(actionId, downloadJson.toString())
            // Replaces the row read above; the result count is not checked, and parse errors are
            // only logged.
            insertDownload(download)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
