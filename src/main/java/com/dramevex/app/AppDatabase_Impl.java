/*
 * Sets up SQLite for AppDatabase: an open-helper callback that creates, drops and opens the four
 * entity tables, an invalidation tracker over the same four tables, a method that empties them,
 * and DAOs created on first request. Room calls createOpenHelper and createInvalidationTracker
 * while the database is being set up. The callback's onCreate runs every registered
 * RoomDatabase.Callback, which is where AppDatabase.build inserts the current-location row. The
 * three DAO getters all lock on this instance and keep the first DAO they create, so every caller
 * of one database handle shares the same DAO objects.
 */
package com.dramevex.app;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase: creates the four entity tables and hands out one instance of
 * each DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unlocked null check in widgetInstanceDataDao sees only a DAO that another
  // thread has fully built; the two fields below work the same way.
  private volatile WidgetInstanceDataDao _widgetInstanceDataDao;

  private volatile CurrentLocationDao _currentLocationDao;

  private volatile FavoriteLocationDao _favoriteLocationDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate gets schema version 1. The hash passed here is the value createAllTables writes
    // into room_master_table, and RoomOpenHelper compares the stored value with it when it opens
    // the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // widgetId is the primary key, so there is one summary row per placed widget.
        // symbolIconName and weatherSymbol are the only nullable columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WidgetInstanceData` (`widgetId` INTEGER NOT NULL, `locationId` TEXT NOT NULL, `locationName` TEXT NOT NULL, `currentTemperature` TEXT NOT NULL, `symbolIconName` TEXT, `weatherSymbol` TEXT, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`widgetId`))");
        // The key (widgetId, timestamp) allows one hourly entry per widget and timestamp. The
        // separate index serves queries that filter or sort by timestamp alone, across all
        // widgets.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WidgetHourlyData` (`widgetId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `timeLabel` TEXT NOT NULL, `temperature` TEXT NOT NULL, `symbolIconName` TEXT, `weatherSymbol` TEXT, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`widgetId`, `timestamp`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_WidgetHourlyData_timestamp` ON `WidgetHourlyData` (`timestamp`)");
        // latitude and longitude are nullable so the single row can exist before any fix is
        // stored. updatedAt is NOT NULL, which is why the seed in AppDatabase.build writes 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `current_location_table` (`id` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_locations_table` (`id` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `title` TEXT NOT NULL, `timeZone` TEXT NOT NULL, `region` TEXT NOT NULL, `type` TEXT NOT NULL, `countryCode` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table. INSERT OR REPLACE on the fixed id 42 keeps it at a single row
        // holding the schema hash.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '89b719dfaced114824321f6220c74fb7')");
      }

      // Drops only the four entity tables and leaves room_master_table in place, then calls
      // onDestructiveMigration on each registered callback.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `WidgetInstanceData`");
        db.execSQL("DROP TABLE IF EXISTS `WidgetHourlyData`");
        db.execSQL("DROP TABLE IF EXISTS `current_location_table`");
        db.execSQL("DROP TABLE IF EXISTS `favorite_locations_table`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs only when the file is first created. The callback added by AppDatabase.build inserts
      // the current-location row at this point, so a database opened through that builder always
      // starts with the row.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Keeps the open database on the instance and starts change tracking before the registered
        // callbacks run.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }
    }, "89b719dfaced114824321f6220c74fb7", "89b719dfaced114824321f6220c74fb7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the four table names
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WidgetInstanceData", "WidgetHourlyData", "current_location_table", "favorite_locations_table");
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread, even though the builder lets DAO queries run there.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WidgetInstanceData`");
      _db.execSQL("DELETE FROM `WidgetHourlyData`");
      _db.execSQL("DELETE FROM `current_location_table`");
      _db.execSQL("DELETE FROM `favorite_locations_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the commit, a full WAL checkpoint runs. VACUUM runs only when no outer transaction
      // is still open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WidgetInstanceDataDao widgetInstanceDataDao() {
    // Double-checked locking. Once the field is set, the fast path returns it without taking the
    // lock. The second check inside synchronized stops two racing threads from each creating a
    // DAO.
    if (_widgetInstanceDataDao != null) {
      return _widgetInstanceDataDao;
    } else {
      synchronized(this) {
        if(_widgetInstanceDataDao == null) {
          _widgetInstanceDataDao = new WidgetInstanceDataDao_Impl(this);
        }
        return _widgetInstanceDataDao;
      }
    }
  }

  @Override
  public CurrentLocationDao currentLocationDao() {
    // Uses the same double-checked pattern as widgetInstanceDataDao and the same lock.
    if (_currentLocationDao != null) {
      return _currentLocationDao;
    } else {
      synchronized(this) {
        if(_currentLocationDao == null) {
          _currentLocationDao = new CurrentLocationDao_Impl(this);
        }
        return _currentLocationDao;
      }
    }
  }

  @Override
  public FavoriteLocationDao favoriteLocationDao() {
    // Uses the same double-checked pattern and the same lock as the two getters above.
    if (_favoriteLocationDao != null) {
      return _favoriteLocationDao;
    } else {
      synchronized(this) {
        if(_favoriteLocationDao == null) {
          _favoriteLocationDao = new FavoriteLocationDao_Impl(this);
        }
        return _favoriteLocationDao;
      }
    }
  }
}
