/*
 * Reads and writes WaterRecord rows in the water_records table of a Room database using literal
 * SQL strings. Writes go through adapters, built once in the constructor, that bind an entity's
 * fields to a statement, and each write runs in its own transaction. Reads bind their date
 * arguments to a pooled query and map every cursor row into a new WaterRecord. All adapters and
 * methods share one database handle.
 */
package app.water;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WaterRecordDaoImpl implements WaterRecordDao {
  private final RoomDatabase database;

  /**
   * Insert adapter whose conflict rule replaces any existing row with the same key; both insert
   * and insertAll use it.
   */
  private final EntityInsertionAdapter<WaterRecord> insertOrReplaceAdapter;

  private final EntityInsertionAdapter<WaterRecord> insertOrAbortAdapter;

  /**
   * Delete adapter that matches rows by id alone, so the other fields of the passed record play no
   * part.
   */
  private final EntityDeletionOrUpdateAdapter<WaterRecord> deleteAdapter;

  public WaterRecordDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<WaterRecord>(database) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL instead of 0, and any other id is written as given; with
        // OR REPLACE, a row already holding that key is removed before the new one is inserted.
        return "INSERT OR REPLACE INTO `water_records` (`id`,`date`,`cup_size`,`cup_unit`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final WaterRecord entity) {
        // Parameter positions are 1-based and follow the column order in the INSERT text; changing
        // one side without the other would store values in the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getDate());
        statement.bindLong(3, entity.getCupSize());
        statement.bindLong(4, entity.getCupUnit());
      }
    };
    this.insertOrAbortAdapter = new EntityInsertionAdapter<WaterRecord>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `water_records` (`id`,`date`,`cup_size`,`cup_unit`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final WaterRecord entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getDate());
        statement.bindLong(3, entity.getCupSize());
        statement.bindLong(4, entity.getCupUnit());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<WaterRecord>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `water_records` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final WaterRecord entity) {
        // Only the id is bound, so a record whose id matches no row deletes nothing and raises no
        // error.
        statement.bindLong(1, entity.getId());
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a Java long or int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<WaterRecord> getRecordsBetween(final long startDate, final long endDate) {
    // Both bounds are inclusive: with startDate 100 and endDate 200, rows dated 100, 150 and 200
    // are returned, while a startDate above endDate yields an empty list.
    final String _sql = "SELECT * FROM water_records WHERE date >= ? AND date <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endDate);
    // Room check that fails fast when this blocking call is made inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the mapping below holds even if SELECT *
      // returns columns in another order; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCupSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cup_size");
      final int _cursorIndexOfCupUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "cup_unit");
      final List<WaterRecord> _result = new ArrayList<WaterRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WaterRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final int _tmpCupSize;
        _tmpCupSize = _cursor.getInt(_cursorIndexOfCupSize);
        final int _tmpCupUnit;
        _tmpCupUnit = _cursor.getInt(_cursorIndexOfCupUnit);
        // Each row becomes a new WaterRecord built from the column values in constructor order:
        // id, date, cup size, cup unit.
        _item = new WaterRecord(_tmpId,_tmpDate,_tmpCupSize,_tmpCupUnit);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping throws; after
      // release the statement must not be reused, as Room may hand it to another query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final WaterRecord waterRecord) {
    database.assertNotSuspendingTransaction();
    // If handle throws, setTransactionSuccessful is skipped, so endTransaction rolls the delete
    // back.
    database.beginTransaction();
    try {
      deleteAdapter.handle(waterRecord);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<WaterRecord> getRecordsByDate(final long date) {
    // Returns every record whose date equals the given date. The list is empty when no row
    // matches.
    final String _sql = "SELECT * FROM water_records WHERE date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCupSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cup_size");
      final int _cursorIndexOfCupUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "cup_unit");
      final List<WaterRecord> _result = new ArrayList<WaterRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WaterRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final int _tmpCupSize;
        _tmpCupSize = _cursor.getInt(_cursorIndexOfCupSize);
        final int _tmpCupUnit;
        _tmpCupUnit = _cursor.getInt(_cursorIndexOfCupUnit);
        _item = new WaterRecord(_tmpId,_tmpDate,_tmpCupSize,_tmpCupUnit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final WaterRecord waterRecord) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Because this adapter uses OR REPLACE, inserting a record whose id already exists
      // overwrites that row instead of failing.
      insertOrReplaceAdapter.insert(waterRecord);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<WaterRecord> waterRecords) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The whole list is written in one transaction: if any row fails, no row from the list is
      // kept, and an empty list commits without writing anything.
      insertOrReplaceAdapter.insert(waterRecords);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<WaterRecord> getAll() {
    // There is no ORDER BY, so the order of the returned records is not fixed.
    final String _sql = "SELECT * FROM water_records";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCupSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cup_size");
      final int _cursorIndexOfCupUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "cup_unit");
      final List<WaterRecord> _result = new ArrayList<WaterRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WaterRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final int _tmpCupSize;
        _tmpCupSize = _cursor.getInt(_cursorIndexOfCupSize);
        final int _tmpCupUnit;
        _tmpCupUnit = _cursor.getInt(_cursorIndexOfCupUnit);
        _item = new WaterRecord(_tmpId,_tmpDate,_tmpCupSize,_tmpCupUnit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
