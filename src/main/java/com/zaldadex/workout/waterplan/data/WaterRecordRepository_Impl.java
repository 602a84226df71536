/*
 * Backs a Room database holding a single table, water_records, at schema version 1. The DAO is
 * built lazily on first request and shared after that. Change tracking watches only water_records.
 * On open, the helper creates the table and stores the schema's identity string, or checks the
 * existing table column by column against the expected shape. Lifecycle events go to any
 * registered callbacks. No auto-migrations are declared, and the DAO's converter needs are
 * reported to the base class.
 */
package com.zaldadex.workout.waterplan.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.water.WaterRecordDao;
import app.water.WaterRecordDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WaterRecordRepository_Impl extends WaterRecordRepository {
  /**
   * Volatile so that a DAO published by one thread inside the lock is seen fully built by threads
   * taking the unlocked fast path.
   */
  private volatile WaterRecordDao waterRecordDao;

  @Override
  public WaterRecordDao getWaterRecordDao() {
    // Fast path: once the DAO exists, no lock is taken.
    if (waterRecordDao != null) {
      return waterRecordDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads that both saw null do not build two
        // DAOs.
        if(waterRecordDao == null) {
          waterRecordDao = new WaterRecordDaoImpl(this);
        }
        return waterRecordDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty shadow-table and view maps: water_records is the only name the tracker follows, so DAO
    // queries observing it are notified after writes.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "water_records");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate version 1 is the schema version; a database stored at another version goes through
    // the configured migrations before validation.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `water_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `cup_size` INTEGER NOT NULL, `cup_unit` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 keeps the identity string, which must equal the one passed to RoomOpenHelper
        // below; on later opens Room compares the two to spot a changed schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6e2d0db7446dfe3e96d4b918c82efda')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `water_records`");
        // mCallbacks is null when no callback was registered, so each loop over it is guarded.
        if (WaterRecordRepository_Impl.this.mCallbacks != null) {
          final int _size = WaterRecordRepository_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            WaterRecordRepository_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (WaterRecordRepository_Impl.this.mCallbacks != null) {
          final int _size = WaterRecordRepository_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            WaterRecordRepository_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The open database is stored and the invalidation tracker set up before user callbacks
        // run, so a callback can already query and have its writes tracked.
        WaterRecordRepository_Impl.this.mDatabase = db;
        WaterRecordRepository_Impl.this.internalInitInvalidationTracker(db);
        if (WaterRecordRepository_Impl.this.mCallbacks != null) {
          final int _size = WaterRecordRepository_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            WaterRecordRepository_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsWaterRecords = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, SQLite type, not-null flag, primary-key position, default
        // value and origin; only id has a primary-key position (1), the other columns use 0.
        _columnsWaterRecords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWaterRecords.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsWaterRecords.put("cup_size", new TableInfo.Column("cup_size", "INTEGER", true, 0, null, 1));
        _columnsWaterRecords.put("cup_unit", new TableInfo.Column("cup_unit", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWaterRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWaterRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWaterRecords = new TableInfo("water_records", _columnsWaterRecords, _foreignKeysWaterRecords, _indicesWaterRecords);
        final TableInfo _existingWaterRecords = TableInfo.read(db, "water_records");
        // TableInfo equality compares columns, foreign keys and indices; any difference returns a
        // failed result whose message lists both shapes, and Room then refuses to open the
        // database.
        if (! _infoWaterRecords.equals(_existingWaterRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "water_records(com.zaldadex.workout.waterplan.data.WaterRecord).\n"
                  + " Expected:\n" + _infoWaterRecords + "\n"
                  + " Found:\n" + _existingWaterRecords);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e6e2d0db7446dfe3e96d4b918c82efda", "04906feac4ede89f57e8bb423196873b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so whatever SQLite backend the caller configured
    // is the one used.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations: the list is empty and the spec map is not read.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes its implementation declares, so Room can check
    // that each one was supplied.
    _typeConvertersMap.put(WaterRecordDao.class, WaterRecordDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
