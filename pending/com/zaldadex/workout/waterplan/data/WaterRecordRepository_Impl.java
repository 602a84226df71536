package com.zaldadex.workout.waterplan.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.water.WaterRecordDao;
import app.water.WaterRecordDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import s2.h_2;

/**
 * Room database implementation backing the single water_records table; the DAO is created lazily
 * on first request.
 */
public final class WaterRecordRepository_Impl extends WaterRecordRepository {
  private volatile WaterRecordDao waterRecordDao;

  @Override
  public WaterRecordDao getWaterRecordDao() {
    // Double-checked locking; the volatile field makes a DAO built by one thread visible to others
    // without taking the lock on every call.
    if (waterRecordDao != null) {
      return waterRecordDao;
    } else {
      synchronized(this) {
        // Re-checked inside the lock so two racing callers still share one DAO instance.
        if(waterRecordDao == null) {
          waterRecordDao = new WaterRecordDaoImpl(this);
        }
        return waterRecordDao;
      }
    }
  }

  @Override
  protected InvalidationTracker h() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Only water_records is tracked for invalidation, so observers are notified only for changes
    // to that table; there are no views or shadow tables.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "water_records");
  }

  @Override
  protected h_2 i(DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void a(s2.g_2 db) {
        // Column names and types here must match the expectations checked in g, or opening the
        // database fails validation.
        db.G("CREATE TABLE IF NOT EXISTS `water_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `cup_size` INTEGER NOT NULL, `cup_unit` INTEGER NOT NULL)");
        db.G("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash must equal the one passed to RoomOpenHelper below; if the
        // schema changes without updating both, Room treats the file as a different schema.
        db.G("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6e2d0db7446dfe3e96d4b918c82efda')");
      }

      @Override
      public void b(s2.g_2 db) {
        // Drops the table and lets each registered callback react, before the open helper
        // recreates the schema.
        db.G("DROP TABLE IF EXISTS `water_records`");
        if (WaterRecordRepository_Impl.this.h != null) {
          final int _size = WaterRecordRepository_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            WaterRecordRepository_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      protected void c(s2.g_2 db) {
        if (WaterRecordRepository_Impl.this.h != null) {
          final int _size = WaterRecordRepository_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            WaterRecordRepository_Impl.this.h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(s2.g_2 db) {
        // The connection is stored before u runs and before callbacks fire, so they see an open
        // database.
        WaterRecordRepository_Impl.this.a = db;
        WaterRecordRepository_Impl.this.u(db);
        if (WaterRecordRepository_Impl.this.h != null) {
          final int _size = WaterRecordRepository_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            WaterRecordRepository_Impl.this.h.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(s2.g_2 db) {
      }

      @Override
      public void f(s2.g_2 db) {
        q2.c_2.a(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(s2.g_2 db) {
        final HashMap<String, q2.g_2.a_2> _columnsWaterRecords = new HashMap<String, q2.g_2.a_2>(4);
        _columnsWaterRecords.put("id", new q2.g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsWaterRecords.put("date", new q2.g_2.a_2("date", "INTEGER", true, 0, null, 1));
        _columnsWaterRecords.put("cup_size", new q2.g_2.a_2("cup_size", "INTEGER", true, 0, null, 1));
        _columnsWaterRecords.put("cup_unit", new q2.g_2.a_2("cup_unit", "INTEGER", true, 0, null, 1));
        final HashSet<q2.g_2.b_2> _foreignKeysWaterRecords = new HashSet<q2.g_2.b_2>(0);
        final HashSet<q2.g_2.d_2> _indicesWaterRecords = new HashSet<q2.g_2.d_2>(0);
        final q2.g_2 _infoWaterRecords = new q2.g_2("water_records", _columnsWaterRecords, _foreignKeysWaterRecords, _indicesWaterRecords);
        // Compares the declared schema against the table actually on disk; any difference in
        // columns, keys or indices fails the open with both versions in the message.
        final q2.g_2 _existingWaterRecords = q2.g_2.a(db, "water_records");
        if (! _infoWaterRecords.equals(_existingWaterRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "water_records(com.zaldadex.workout.waterplan.data.WaterRecord).\n"
                  + " Expected:\n" + _infoWaterRecords + "\n"
                  + " Found:\n" + _existingWaterRecords);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e6e2d0db7446dfe3e96d4b918c82efda", "04906feac4ede89f57e8bb423196873b");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final h_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<p2.b_2> k(
      @NonNull final Map<Class<? extends p2.a_2>, p2.a_2> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so the specs map is ignored.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends p2.a_2>> o() {
    final HashSet<Class<? extends p2.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends p2.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers converters the DAO needs so Room can supply them when it is built.
    _typeConvertersMap.put(WaterRecordDao.class, WaterRecordDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
