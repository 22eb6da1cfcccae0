/*
 * Stores and reads in-app rating records in the in_app_rating table through Room, synchronously on
 * the caller's thread. Inserts go through one reusable insertion adapter inside an explicit
 * transaction. Both queries bind version numbers, map every matching row into a new InAppRating,
 * and then close the cursor and release the pooled query in a finally block. The two boolean
 * fields are stored as the integers 1 and 0.
 */
package com.nordemex.elnezo.core.datamodel.appusage;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class InAppRatingDao_Impl implements InAppRatingDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and its binding logic, and reuses the compiled statement
   * across inserts.
   */
  private final EntityInsertionAdapter<InAppRating> __insertionAdapterOfInAppRating;

  public InAppRatingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInAppRating = new EntityInsertionAdapter<InAppRating>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new row id. With id 0 a
        // fresh row is added, while with id 7 the row with key 7 is replaced if it exists.
        return "INSERT OR REPLACE INTO `in_app_rating` (`id`,`rated`,`rating_refused`,`major_version`,`minor_version`,`patch_version`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InAppRating value) {
        // Binding positions are 1-based and must follow the column order in createQuery.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // SQLite has no boolean type, so true goes in as 1 and false as 0. The queries read any
        // nonzero value back as true.
        _tmp = value.getRated() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getRating_refused() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.getMajorVersion());
        stmt.bindLong(5, value.getMinorVersion());
        stmt.bindLong(6, value.getPatchVersion());
      }
    };
  }

  @Override
  public void insertInAppRating(final InAppRating entry) {
    // Throws before any work if the call is made inside a coroutine transaction, where a blocking
    // call is not allowed.
    __db.assertNotSuspendingTransaction();
    // If insert throws before setTransactionSuccessful, endTransaction in the finally block rolls
    // the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInAppRating.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<InAppRating> getRatedRatingByMajorVersion(final int majorVersion) {
    // Only rows with rated = 1 match. Rows for that major version with rated false are left out,
    // and minor and patch are not filtered.
    final String _sql = "SELECT `in_app_rating`.`id` AS `id`, `in_app_rating`.`rated` AS `rated`, `in_app_rating`.`rating_refused` AS `rating_refused`, `in_app_rating`.`major_version` AS `major_version`, `in_app_rating`.`minor_version` AS `minor_version`, `in_app_rating`.`patch_version` AS `patch_version` FROM in_app_rating WHERE major_version = ? AND rated = 1";
    // Takes a pooled query with one argument slot. The release call in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, majorVersion);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRated = CursorUtil.getColumnIndexOrThrow(_cursor, "rated");
      final int _cursorIndexOfRatingRefused = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_refused");
      final int _cursorIndexOfMajorVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "major_version");
      final int _cursorIndexOfMinorVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "minor_version");
      final int _cursorIndexOfPatchVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_version");
      // Sized to the row count. When no row matches, the result is an empty list, never null.
      final List<InAppRating> _result = new ArrayList<InAppRating>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InAppRating _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final boolean _tmpRated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRated);
        _tmpRated = _tmp != 0;
        final boolean _tmpRating_refused;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRatingRefused);
        _tmpRating_refused = _tmp_1 != 0;
        final int _tmpMajorVersion;
        _tmpMajorVersion = _cursor.getInt(_cursorIndexOfMajorVersion);
        final int _tmpMinorVersion;
        _tmpMinorVersion = _cursor.getInt(_cursorIndexOfMinorVersion);
        final int _tmpPatchVersion;
        _tmpPatchVersion = _cursor.getInt(_cursorIndexOfPatchVersion);
        _item = new InAppRating(_tmpId,_tmpRated,_tmpRating_refused,_tmpMajorVersion,_tmpMinorVersion,_tmpPatchVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InAppRating> getRatingByMinorVersion(final int majorVersion, final int minorVersion) {
    // Matches on both major and minor version whatever rated holds. For example, (2, 5) returns
    // every stored row for 2.5.x, whether it was rated, refused or neither.
    final String _sql = "SELECT `in_app_rating`.`id` AS `id`, `in_app_rating`.`rated` AS `rated`, `in_app_rating`.`rating_refused` AS `rating_refused`, `in_app_rating`.`major_version` AS `major_version`, `in_app_rating`.`minor_version` AS `minor_version`, `in_app_rating`.`patch_version` AS `patch_version` FROM in_app_rating WHERE major_version = ? AND minor_version = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, majorVersion);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minorVersion);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRated = CursorUtil.getColumnIndexOrThrow(_cursor, "rated");
      final int _cursorIndexOfRatingRefused = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_refused");
      final int _cursorIndexOfMajorVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "major_version");
      final int _cursorIndexOfMinorVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "minor_version");
      final int _cursorIndexOfPatchVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_version");
      final List<InAppRating> _result = new ArrayList<InAppRating>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InAppRating _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final boolean _tmpRated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRated);
        _tmpRated = _tmp != 0;
        final boolean _tmpRating_refused;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRatingRefused);
        _tmpRating_refused = _tmp_1 != 0;
        final int _tmpMajorVersion;
        _tmpMajorVersion = _cursor.getInt(_cursorIndexOfMajorVersion);
        final int _tmpMinorVersion;
        _tmpMinorVersion = _cursor.getInt(_cursorIndexOfMinorVersion);
        final int _tmpPatchVersion;
        _tmpPatchVersion = _cursor.getInt(_cursorIndexOfPatchVersion);
        _item = new InAppRating(_tmpId,_tmpRated,_tmpRating_refused,_tmpMajorVersion,_tmpMinorVersion,_tmpPatchVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping a row throws, so neither the cursor nor the pooled query is left
      // open.
      _cursor.close();
      _statement.release();
    }
  }
}
