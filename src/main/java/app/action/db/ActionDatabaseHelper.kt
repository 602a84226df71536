/*
 * Creates and opens a SQLite database (default file action_mapping.db, version 1) holding two
 * tables keyed by action_id: action_mapping stores an action JSON text and action_download stores
 * a per-action version JSON. Each companion call builds a fresh helper and returns its database,
 * which the caller must close. onUpgrade leaves existing tables as they are.
 */
package app.action.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class ActionDatabaseHelper(
    context: Context?,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) :
    SQLiteOpenHelper(context, name, factory, version) {

    constructor(context: Context?, name: String? = "action_mapping.db", version: Int = 1) :
        this(context, name, null, version)

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Runs only when the database file is first created, so both tables appear together in that
     * single step.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE action_mapping(action_id INTEGER PRIMARY KEY,action_json TEXT,extra_text TEXT,extra_long INTEGER,extra_float REAL);")
        db.execSQL("CREATE TABLE action_download(action_id INTEGER PRIMARY KEY,version_json INTEGER NOT NULL,extra_text TEXT,extra_long INTEGER,extra_float REAL);")
    }

    companion object {
        /**
         * Every call makes a new helper instance; the DAOs close the returned database themselves
         * after each operation.
         */
        fun getReadableDatabase2(context: Context?): SQLiteDatabase {
            return ActionDatabaseHelper(context).readableDatabase
        }

        fun getWritableDatabase2(context: Context?): SQLiteDatabase {
            return ActionDatabaseHelper(context).writableDatabase
        }
    }
}
