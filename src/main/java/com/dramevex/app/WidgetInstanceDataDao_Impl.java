/*
 * Stores and reads per-widget weather data in two Room tables: one table holds current conditions
 * for each widget, and the other holds timestamped hourly rows. The constructor prepares two
 * insert adapters and two delete statements against the shared RoomDatabase. Each write method
 * runs its statement inside a transaction on that database. Each read method binds its arguments
 * to a pooled query, maps cursor columns by name onto the entity constructor, and releases the
 * cursor and query in a finally block. Writes replace on conflict, so a row that clashes with an
 * existing key overwrites it instead of failing.
 */
package com.dramevex.app;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetInstanceDataDao_Impl implements WidgetInstanceDataDao {
  // Database shared by every statement here; its beginTransaction and endTransaction calls are
  // what make each write atomic.
  private final RoomDatabase __db;

  // Binds and inserts WidgetInstanceData rows with INSERT OR REPLACE, reused by every
  // upsertWidgetData call.
  private final EntityInsertionAdapter<WidgetInstanceData> __insertionAdapterOfWidgetInstanceData;

  private final EntityInsertionAdapter<WidgetHourlyData> __insertionAdapterOfWidgetHourlyData;

  // Reusable statements, each deleting every row of one table for a given widgetId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWidgetInstance;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWidgetHourlyData;

  public WidgetInstanceDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWidgetInstanceData = new EntityInsertionAdapter<WidgetInstanceData>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, WidgetInstanceData value) {
        // Placeholder positions 1 to 7 follow the column list in createQuery; changing the order
        // of one without the other writes values into the wrong columns.
        statement.bindLong(1, value.getWidgetId());
        statement.bindString(2, value.getLocationId());
        statement.bindString(3, value.getLocationName());
        statement.bindString(4, value.getCurrentTemperature());
        // Only the two symbol fields may be null and are written as SQL NULL; the other strings go
        // straight to bindString, which rejects null.
        if (value.getSymbolIconName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getSymbolIconName());
        }
        if (value.getWeatherSymbol() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getWeatherSymbol());
        }
        statement.bindLong(7, value.getUpdatedAt());
      }

      @Override
      protected String createQuery() {
        // OR REPLACE makes an insert that hits an existing key remove the old row and write this
        // one, which gives upsertWidgetData its overwrite behaviour.
        return "INSERT OR REPLACE INTO `WidgetInstanceData` (`widgetId`,`locationId`,`locationName`,`currentTemperature`,`symbolIconName`,`weatherSymbol`,`updatedAt`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.__insertionAdapterOfWidgetHourlyData = new EntityInsertionAdapter<WidgetHourlyData>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, WidgetHourlyData value) {
        // Same layout as the instance adapter: positions follow the column list, timestamp is
        // bound as a long, and only the symbol fields accept null.
        statement.bindLong(1, value.getWidgetId());
        statement.bindLong(2, value.getTimestamp());
        statement.bindString(3, value.getTimeLabel());
        statement.bindString(4, value.getTemperature());
        if (value.getSymbolIconName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getSymbolIconName());
        }
        if (value.getWeatherSymbol() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getWeatherSymbol());
        }
        statement.bindLong(7, value.getUpdatedAt());
      }

      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `WidgetHourlyData` (`widgetId`,`timestamp`,`timeLabel`,`temperature`,`symbolIconName`,`weatherSymbol`,`updatedAt`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteWidgetInstance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on widgetId only, so it removes every instance row for that widget.
        final String _query = "DELETE FROM WidgetInstanceData WHERE widgetId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWidgetHourlyData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all hourly rows of the widget regardless of timestamp, unlike widgetHourlyData,
        // which filters by time.
        final String _query = "DELETE FROM WidgetHourlyData WHERE widgetId = ?";
        return _query;
      }
    };
  }

  @Override
  public void upsertWidgetData(WidgetInstanceData... widgetData) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every row passed in goes into one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch. An
      // empty array commits an empty transaction.
      __insertionAdapterOfWidgetInstanceData.insert(widgetData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertWidgetHourlyData(WidgetHourlyData... hourlyData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing batch as upsertWidgetData, applied to hourly rows.
      __insertionAdapterOfWidgetHourlyData.insert(hourlyData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWidgetInstance(int widgetId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken from a pool and must be released on every path. The outer
    // finally ensures this even if beginTransaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWidgetInstance.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, widgetId);
    try {
      __db.beginTransaction();
      try {
        // A widgetId with no rows affects zero rows and raises no error; the affected count is
        // discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteWidgetInstance.release(_stmt);
    }
  }

  @Override
  public void deleteWidgetHourlyData(int widgetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWidgetHourlyData.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, widgetId);
    try {
      __db.beginTransaction();
      try {
        // Runs in its own transaction, separate from deleteWidgetInstance, so between the two
        // calls one table can still hold rows for a widget that the other table no longer has.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteWidgetHourlyData.release(_stmt);
    }
  }

  @Override
  public WidgetInstanceData widgetData(int widgetId) {
    // LIMIT 1 yields at most one row; when none matches, the method returns null rather than
    // throwing.
    final String _sql = "SELECT * FROM WidgetInstanceData WHERE widgetId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory and null passes no cancellation signal, so the
    // cursor stays open on the database until it is closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read, and
      // getColumnIndexOrThrow fails fast if the result lacks one of them.
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
      final int _cursorIndexOfCurrentTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTemperature");
      final int _cursorIndexOfSymbolIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "symbolIconName");
      final int _cursorIndexOfWeatherSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "weatherSymbol");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final WidgetInstanceData _result;
      if (_cursor.moveToFirst()) {
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final String _tmpLocationId;
        _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
        final String _tmpLocationName;
        _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
        final String _tmpCurrentTemperature;
        _tmpCurrentTemperature = _cursor.getString(_cursorIndexOfCurrentTemperature);
        final String _tmpSymbolIconName;
        // Nullable columns are checked with isNull first so that SQL NULL becomes Java null; the
        // non-null columns are read directly.
        if (_cursor.isNull(_cursorIndexOfSymbolIconName)) {
          _tmpSymbolIconName = null;
        } else {
          _tmpSymbolIconName = _cursor.getString(_cursorIndexOfSymbolIconName);
        }
        final String _tmpWeatherSymbol;
        if (_cursor.isNull(_cursorIndexOfWeatherSymbol)) {
          _tmpWeatherSymbol = null;
        } else {
          _tmpWeatherSymbol = _cursor.getString(_cursorIndexOfWeatherSymbol);
        }
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result = new WidgetInstanceData(_tmpWidgetId,_tmpLocationId,_tmpLocationName,_tmpCurrentTemperature,_tmpSymbolIconName,_tmpWeatherSymbol,_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws, so neither
      // leaks.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetInstanceData> allWidgetData() {
    // There is no ORDER BY, so rows come back in whatever order SQLite yields; callers needing a
    // stable order must sort the list themselves.
    final String _sql = "SELECT * FROM WidgetInstanceData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
      final int _cursorIndexOfCurrentTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTemperature");
      final int _cursorIndexOfSymbolIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "symbolIconName");
      final int _cursorIndexOfWeatherSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "weatherSymbol");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // The list is sized from the row count; an empty table gives an empty list, never null.
      final List<WidgetInstanceData> _result = new ArrayList<WidgetInstanceData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetInstanceData _item;
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final String _tmpLocationId;
        _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
        final String _tmpLocationName;
        _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
        final String _tmpCurrentTemperature;
        _tmpCurrentTemperature = _cursor.getString(_cursorIndexOfCurrentTemperature);
        final String _tmpSymbolIconName;
        if (_cursor.isNull(_cursorIndexOfSymbolIconName)) {
          _tmpSymbolIconName = null;
        } else {
          _tmpSymbolIconName = _cursor.getString(_cursorIndexOfSymbolIconName);
        }
        final String _tmpWeatherSymbol;
        if (_cursor.isNull(_cursorIndexOfWeatherSymbol)) {
          _tmpWeatherSymbol = null;
        } else {
          _tmpWeatherSymbol = _cursor.getString(_cursorIndexOfWeatherSymbol);
        }
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item = new WidgetInstanceData(_tmpWidgetId,_tmpLocationId,_tmpLocationName,_tmpCurrentTemperature,_tmpSymbolIconName,_tmpWeatherSymbol,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetHourlyData> widgetHourlyData(int widgetId, long startTimestamp, int limit) {
    // Returns up to limit rows for the widget from startTimestamp onward, in ascending time. With
    // timestamps 100, 200, 300 and 400, a startTimestamp of 200 and a limit of 2 return 200 and
    // 300. A limit of 0 returns none, and in SQLite a negative limit means no limit.
    final String _sql = "SELECT * FROM WidgetHourlyData WHERE widgetId = ? AND timestamp >= ? ORDER BY timestamp LIMIT ?";
    // The 3 is the placeholder count; the arguments are bound in order as widgetId, startTimestamp
    // and limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTimeLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLabel");
      final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
      final int _cursorIndexOfSymbolIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "symbolIconName");
      final int _cursorIndexOfWeatherSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "weatherSymbol");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final List<WidgetHourlyData> _result = new ArrayList<WidgetHourlyData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetHourlyData _item;
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpTimeLabel;
        _tmpTimeLabel = _cursor.getString(_cursorIndexOfTimeLabel);
        final String _tmpTemperature;
        _tmpTemperature = _cursor.getString(_cursorIndexOfTemperature);
        final String _tmpSymbolIconName;
        if (_cursor.isNull(_cursorIndexOfSymbolIconName)) {
          _tmpSymbolIconName = null;
        } else {
          _tmpSymbolIconName = _cursor.getString(_cursorIndexOfSymbolIconName);
        }
        final String _tmpWeatherSymbol;
        if (_cursor.isNull(_cursorIndexOfWeatherSymbol)) {
          _tmpWeatherSymbol = null;
        } else {
          _tmpWeatherSymbol = _cursor.getString(_cursorIndexOfWeatherSymbol);
        }
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item = new WidgetHourlyData(_tmpWidgetId,_tmpTimestamp,_tmpTimeLabel,_tmpTemperature,_tmpSymbolIconName,_tmpWeatherSymbol,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps to an int, long or String.
    return Collections.emptyList();
  }
}
