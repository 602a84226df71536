/*
 * Keeps the action_mapping table, one action JSON string per action id. Callers can bulk-insert in
 * one transaction, read every row, or clear the table. Each public method opens its own database
 * and closes it before returning, and all of them lock one shared monitor. Errors are logged and
 * never thrown, so callers see partial counts or empty lists.
 */
package app.action.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.google.alpha.actionresource.db.ActionJson
import core.AppContext

object ActionMappingDao {

    /**
     * A null cursor gives an empty list. If a row's action_json is null, assigning it to the
     * non-null String throws; that row is then logged and skipped.
     */
    private fun readMappings(cursor: Cursor?): MutableList<ActionJson> {
        val downloads: MutableList<ActionJson> = ArrayList<ActionJson>()
        if (cursor == null) return downloads
        val actionIdIdx = cursor.getColumnIndex("action_id")
        val actionJsonIdx = cursor.getColumnIndex("action_json")
        while (cursor.moveToNext()) {
            try {
                val actionId: Int = cursor.getInt(actionIdIdx)
                val actionJson: String = cursor.getString(actionJsonIdx)
                downloads.add(ActionJson(actionId, actionJson))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        return downloads
    }

    /**
     * Returns 1 if the insert call completes and 0 if it throws. A failing row therefore lowers
     * the count without aborting the surrounding loop or transaction.
     */
    private fun insertMapping(database: SQLiteDatabase?, mapping: ActionJson): Int {
        try {
            val values: ContentValues = mapping.toContentValues()
            database!!.insertWithOnConflict("action_mapping", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            return 1
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return 0
    }

    private fun closeDatabase(database: SQLiteDatabase?) {
        if (database != null && database.isOpen()) {
            database.close()
        }
    }

    @Synchronized
    fun deleteAllMappings() {
        var database: SQLiteDatabase? = null
        try {
            database = ActionDatabaseHelper.getWritableDatabase2(AppContext.getContext())
            // A null where-clause deletes every row in the table.
            database.delete("action_mapping", null, null)
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            closeDatabase(database)
        }
    }

    @Synchronized
    fun getAllMappings(): MutableList<ActionJson> {
        var cursor: Cursor? = null
        var database: SQLiteDatabase? = null
        var mappings: MutableList<ActionJson> = ArrayList<ActionJson>()
        try {
            database = ActionDatabaseHelper.getReadableDatabase2(AppContext.getContext())
            cursor = database.query("action_mapping",
                    arrayOf(
                            "action_id",
                            "action_json"
                    ),
                    null, null, null, null, null, null)
            mappings = readMappings(cursor)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            if (cursor != null) cursor.close()
            closeDatabase(database)
        }
        return mappings
    }

    /**
     * Inserts all items inside one transaction and returns how many inserts did not throw.
     * Example: with three items where one throws, the result is 2 and the other two are committed.
     * Rows with an existing action_id are replaced.
     */
    @Synchronized
    fun insertMappings(actionJsonList: MutableList<ActionJson>): Int {
        var insertCount = 0
        var database: SQLiteDatabase? = null
        try {
            database = ActionDatabaseHelper.getWritableDatabase2(AppContext.getContext())
            database.beginTransaction()
            for (download in actionJsonList) {
                insertCount += insertMapping(database, download)
            }
            database.setTransactionSuccessful()
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            // Commits only if setTransactionSuccessful was reached and rolls back otherwise. It is
            // skipped when opening the database threw and left it null.
            database?.endTransaction()
            closeDatabase(database)
        }
        return insertCount
    }
}
