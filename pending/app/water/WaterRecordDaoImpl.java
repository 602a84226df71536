package app.water;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o2.f_2;
import o2.g_2;
import o2.l_2;

import q2.b_2;
import q2.c_2;

import s2.k_2;

/**
 * Room DAO for the water_records table, with columns id, date, cup_size and cup_unit.
 */
public final class WaterRecordDaoImpl implements WaterRecordDao {
  private final RoomDatabase database;

  private final g_2<WaterRecord> insertOrReplaceAdapter;

  private final g_2<WaterRecord> insertOrAbortAdapter;

  private final f_2<WaterRecord> deleteAdapter;

  public WaterRecordDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertOrReplaceAdapter = new g_2<WaterRecord>(database) {
      @Override
      public String d() {
        // nullif(?, 0) turns an id of 0 into NULL, so a record that was never saved gets a new
        // rowid; any other id replaces the existing row with that id.
        return "INSERT OR REPLACE INTO `water_records` (`id`,`date`,`cup_size`,`cup_unit`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void g(final k_2 statement, final WaterRecord entity) {
        statement.U0(1, entity.getId());
        statement.U0(2, entity.getDate());
        statement.U0(3, entity.getCupSize());
        statement.U0(4, entity.getCupUnit());
      }
    };
    this.insertOrAbortAdapter = new g_2<WaterRecord>(database) {
      @Override
      public String d() {
        // Same statement, but a duplicate id aborts the insert instead of replacing the row.
        return "INSERT OR ABORT INTO `water_records` (`id`,`date`,`cup_size`,`cup_unit`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void g(final k_2 statement, final WaterRecord entity) {
        statement.U0(1, entity.getId());
        statement.U0(2, entity.getDate());
        statement.U0(3, entity.getCupSize());
        statement.U0(4, entity.getCupUnit());
      }
    };
    // Deletes by id only; the other fields of the passed record are ignored, and an id with no
    // matching row deletes nothing.
    this.deleteAdapter = new f_2<WaterRecord>(database) {
      @Override
      public String d() {
        return "DELETE FROM `water_records` WHERE `id` = ?";
      }

      @Override
      public void g(final k_2 statement, final WaterRecord entity) {
        statement.U0(1, entity.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<WaterRecord> getRecordsBetween(final long startDate, final long endDate) {
    // Both bounds are inclusive, so a record whose date equals startDate or endDate is returned;
    // if startDate is greater than endDate the list is empty.
    final String _sql = "SELECT * FROM water_records WHERE date >= ? AND date <= ?";
    final l_2 _statement = l_2.f(_sql, 2);
    int _argIndex = 1;
    _statement.U0(_argIndex, startDate);
    _argIndex = 2;
    _statement.U0(_argIndex, endDate);
    database.d();
    final Cursor _cursor = c_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfDate = b_2.e(_cursor, "date");
      final int _cursorIndexOfCupSize = b_2.e(_cursor, "cup_size");
      final int _cursorIndexOfCupUnit = b_2.e(_cursor, "cup_unit");
      // The list is presized to the row count; every row read is added to it.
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
      _statement.i();
    }
  }

  @Override
  public void delete(final WaterRecord waterRecord) {
    database.d();
    // Each write runs inside a transaction that is committed only if the adapter call returns; on
    // an exception the finally block ends it without committing.
    database.e();
    try {
      deleteAdapter.h(waterRecord);
      database.B();
    } finally {
      database.j();
    }
  }

  @Override
  public List<WaterRecord> getRecordsByDate(final long date) {
    // Despite the name, this returns at most one record: the highest-id row dated at or after the
    // given date, not only records on that day. The list is empty when no row matches.
    final String _sql = "SELECT * FROM water_records WHERE date >= ?  ORDER BY id DESC LIMIT 1";
    final l_2 _statement = l_2.f(_sql, 1);
    int _argIndex = 1;
    _statement.U0(_argIndex, date);
    database.d();
    final Cursor _cursor = c_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfDate = b_2.e(_cursor, "date");
      final int _cursorIndexOfCupSize = b_2.e(_cursor, "cup_size");
      final int _cursorIndexOfCupUnit = b_2.e(_cursor, "cup_unit");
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
      _statement.i();
    }
  }

  @Override
  public void insert(final WaterRecord waterRecord) {
    database.d();
    database.e();
    try {
      // Uses the replace adapter, so inserting a record with an existing id overwrites that row.
      insertOrReplaceAdapter.i(waterRecord);
      database.B();
    } finally {
      database.j();
    }
  }

  @Override
  public void insertAll(final List<WaterRecord> waterRecords) {
    database.d();
    database.e();
    try {
      // All records go in one transaction, so a failure part way through leaves none of the batch
      // stored.
      insertOrReplaceAdapter.h(waterRecords);
      database.B();
    } finally {
      database.j();
    }
  }

  @Override
  public List<WaterRecord> getAll() {
    // No ORDER BY, so the row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM water_records";
    final l_2 _statement = l_2.f(_sql, 0);
    database.d();
    final Cursor _cursor = c_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfDate = b_2.e(_cursor, "date");
      final int _cursorIndexOfCupSize = b_2.e(_cursor, "cup_size");
      final int _cursorIndexOfCupUnit = b_2.e(_cursor, "cup_unit");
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
      _statement.i();
    }
  }
}
