/*
 * Implements FavoriteLocationDao by running the full-table select and turning each row into a
 * FavoriteLocation, in cursor order. Each column index is looked up once by name before the loop,
 * so a missing column fails before any row is read. An empty table gives an empty list, not null.
 */
package com.dramevex.app;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over favorite_locations_table, which the app fills; the widget only reads it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteLocationDao_Impl implements FavoriteLocationDao {
  private final RoomDatabase __db;

  public FavoriteLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<FavoriteLocation> allFavoriteLocations() {
    final String _sql = "SELECT * FROM favorite_locations_table";
    // The query takes no bind arguments. It is taken from Room's pool and returned in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      // getCount sizes the list up front, so adding the rows never makes it grow.
      final List<FavoriteLocation> _result = new ArrayList<FavoriteLocation>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, and an empty
      // cursor skips the loop entirely.
      while (_cursor.moveToNext()) {
        final FavoriteLocation _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final float _tmpLat;
        // lat and lon are read with getFloat to match the float constructor parameters.
        _tmpLat = _cursor.getFloat(_cursorIndexOfLat);
        final float _tmpLon;
        _tmpLon = _cursor.getFloat(_cursorIndexOfLon);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpTimeZone;
        _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
        final String _tmpRegion;
        _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        // Every column is NOT NULL in the schema, so the values go straight into the constructor
        // without null checks.
        _item = new FavoriteLocation(_tmpId,_tmpLat,_tmpLon,_tmpTitle,_tmpTimeZone,_tmpRegion,_tmpType,_tmpCountryCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
