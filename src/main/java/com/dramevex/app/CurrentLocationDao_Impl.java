/*
 * Reads and rewrites the single current-location row. updateLastLocation binds each
 * CurrentLocation into an UPDATE matched on id and runs them all in one transaction, so a location
 * whose id has no row changes nothing. lastLocation reads back the row with id 1 and turns NULL
 * coordinates into null. Both depend on the row seeded when the database is created; once that row
 * is deleted, updates do nothing and reads return null.
 */
package com.dramevex.app;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO over current_location_table. The update only rewrites rows that already exist, matched
 * by id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CurrentLocationDao_Impl implements CurrentLocationDao {
  private final RoomDatabase __db;

  // One prepared UPDATE is reused for every location passed to updateLastLocation.
  private final EntityDeletionOrUpdateAdapter<CurrentLocation> __updateAdapterOfCurrentLocation;

  public CurrentLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfCurrentLocation = new EntityDeletionOrUpdateAdapter<CurrentLocation>(__db) {
      @Override
      protected String createQuery() {
        // id is set and matched to the same value (bound at 1 and 5), so the key never changes. OR
        // ABORT undoes only this statement if a constraint fails.
        return "UPDATE OR ABORT `current_location_table` SET `id` = ?,`latitude` = ?,`longitude` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, CurrentLocation value) {
        statement.bindLong(1, value.getId());
        // A null coordinate is stored as SQL NULL, the same "no fix yet" state as the seeded row.
        // For example, CurrentLocation(1, null, null, 0) returns the row to how it started.
        if (value.getLatitude() == null) {
          statement.bindNull(2);
        } else {
          statement.bindDouble(2, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, value.getLongitude());
        }
        statement.bindLong(4, value.getUpdatedAt());
        statement.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void updateLastLocation(CurrentLocation... locations) {
    // Room rejects this blocking call inside a suspending transaction. The single transaction
    // makes a call with several locations all-or-nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCurrentLocation.handleMultiple(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CurrentLocation lastLocation() {
    // The id is written into the SQL, so this reads only row 1, whatever ids updateLastLocation
    // was given.
    final String _sql = "SELECT * FROM current_location_table WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final CurrentLocation _result;
      // With no row, for example after the table has been emptied, the result is null rather than
      // an exception.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result = new CurrentLocation(_tmpId,_tmpLatitude,_tmpLongitude,_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
