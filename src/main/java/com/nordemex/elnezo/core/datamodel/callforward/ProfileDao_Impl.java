/*
 * Persists call-forwarding profiles in the call_forwarding_profile table through Room. Writes use
 * an insertion adapter that replaces a conflicting row and a shared DELETE statement that empties
 * the table, and each write runs in its own transaction. Reads map each row field by field into a
 * Profile, turning the rules string back into a list through Converters and 0/1 integers into
 * booleans. Nullable text and integer columns are checked with isNull before they are read, so SQL
 * NULL arrives as Java null rather than a default value. Cursors and statements are released in
 * finally blocks.
 */
package com.nordemex.elnezo.core.datamodel.callforward;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.nordemex.elnezo.core.datamodel.Converters;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProfileDao_Impl implements ProfileDao {
  /**
   * Every method works through this database and calls assertNotSuspendingTransaction before
   * touching it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement. A row that collides on a unique or primary key is
   * replaced rather than rejected.
   */
  private final EntityInsertionAdapter<Profile> __insertionAdapterOfProfile;

  /**
   * One converter instance serves both directions: writing the rules list to a string and reading
   * it back.
   */
  private final Converters __converters = new Converters();

  /**
   * The acquire call lends out the cached DELETE statement, and release hands it back for the next
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProfiles;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfile = new EntityInsertionAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // Unlike the in_app_rating insert, id is bound exactly as given, string or NULL, with no
        // nullif mapping.
        return "INSERT OR REPLACE INTO `call_forwarding_profile` (`id`,`name`,`number`,`active`,`immutable`,`rules`,`created_at`,`color_index`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        // Each nullable getter is checked first because bindString and bindLong take non-null
        // values. A null is written as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // number is a primitive int, so it is always bound and never NULL.
        stmt.bindLong(3, value.getNumber());
        final int _tmp;
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getImmutable() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // The whole rules list is stored as a single string column. If the converter returns null,
        // the column is set to NULL.
        final String _tmp_2 = __converters.fromMutableListRule(value.getRules());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatedAt());
        }
        // colorIndex is a nullable Integer, so a missing value is stored as NULL rather than 0.
        if (value.getColorIndex() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getColorIndex());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdatedAt());
        }
      }
    };
    // Built once per DAO and reused by every deleteAllProfiles call.
    this.__preparedStmtOfDeleteAllProfiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed, including rows with immutable set.
        final String _query = "DELETE FROM call_forwarding_profile";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertProfiles(final List<Profile> profiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the profiles in list order and returns their row ids in the same order. An empty
      // list gives an empty result. Because all inserts share one transaction, a failure part way
      // undoes the earlier ones.
      final List<Long> _result = __insertionAdapterOfProfile.insertAndReturnIdsList(profiles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllProfiles() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction begins.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProfiles.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement returns to the shared slot even when the
      // delete throws.
      __preparedStmtOfDeleteAllProfiles.release(_stmt);
    }
  }

  @Override
  public List<Profile> getAllProfiles() {
    // There is no ORDER BY, so the order of the returned list is whatever SQLite scans and is not
    // fixed.
    final String _sql = "SELECT `call_forwarding_profile`.`id` AS `id`, `call_forwarding_profile`.`name` AS `name`, `call_forwarding_profile`.`number` AS `number`, `call_forwarding_profile`.`active` AS `active`, `call_forwarding_profile`.`immutable` AS `immutable`, `call_forwarding_profile`.`rules` AS `rules`, `call_forwarding_profile`.`created_at` AS `created_at`, `call_forwarding_profile`.`color_index` AS `color_index`, `call_forwarding_profile`.`updated_at` AS `updated_at` FROM call_forwarding_profile";
    // Zero argument slots, because this query binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All nine indexes are resolved by name once. The loop then reads each field by position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfImmutable = CursorUtil.getColumnIndexOrThrow(_cursor, "immutable");
      final int _cursorIndexOfRules = CursorUtil.getColumnIndexOrThrow(_cursor, "rules");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "color_index");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // An empty table yields an empty list, not null.
      final List<Profile> _result = new ArrayList<Profile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Profile _item;
        final String _tmpId;
        // Text columns are checked with isNull first so that a NULL stays null instead of being
        // read as a string.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpNumber;
        // number, active and immutable map to primitives and are read without isNull checks.
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        final boolean _tmpImmutable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfImmutable);
        _tmpImmutable = _tmp_1 != 0;
        final List<Rule> _tmpRules;
        final String _tmp_2;
        // The raw rules string, or null when the column is NULL, goes to toMutableListRule, whose
        // return value becomes the profile's rules.
        if (_cursor.isNull(_cursorIndexOfRules)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRules);
        }
        _tmpRules = __converters.toMutableListRule(_tmp_2);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final Integer _tmpColorIndex;
        if (_cursor.isNull(_cursorIndexOfColorIndex)) {
          _tmpColorIndex = null;
        } else {
          // Boxed into an Integer so that a NULL color index comes back as null, not 0.
          _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        // Constructor arguments follow the column order of the SELECT and of the insert.
        _item = new Profile(_tmpId,_tmpName,_tmpNumber,_tmpActive,_tmpImmutable,_tmpRules,_tmpCreatedAt,_tmpColorIndex,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Profile getProfile(final String id) {
    final String _sql = "SELECT `call_forwarding_profile`.`id` AS `id`, `call_forwarding_profile`.`name` AS `name`, `call_forwarding_profile`.`number` AS `number`, `call_forwarding_profile`.`active` AS `active`, `call_forwarding_profile`.`immutable` AS `immutable`, `call_forwarding_profile`.`rules` AS `rules`, `call_forwarding_profile`.`created_at` AS `created_at`, `call_forwarding_profile`.`color_index` AS `color_index`, `call_forwarding_profile`.`updated_at` AS `updated_at` FROM call_forwarding_profile WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Since id = NULL is never true in SQL, that call finds no row and
    // returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs outside any explicit transaction, so it reads whatever state is committed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfImmutable = CursorUtil.getColumnIndexOrThrow(_cursor, "immutable");
      final int _cursorIndexOfRules = CursorUtil.getColumnIndexOrThrow(_cursor, "rules");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "color_index");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Profile _result;
      // Only the first row is mapped. When moveToFirst is false because nothing matched, the
      // method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        final boolean _tmpImmutable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfImmutable);
        _tmpImmutable = _tmp_1 != 0;
        final List<Rule> _tmpRules;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRules)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRules);
        }
        _tmpRules = __converters.toMutableListRule(_tmp_2);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final Integer _tmpColorIndex;
        if (_cursor.isNull(_cursorIndexOfColorIndex)) {
          _tmpColorIndex = null;
        } else {
          _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result = new Profile(_tmpId,_tmpName,_tmpNumber,_tmpActive,_tmpImmutable,_tmpRules,_tmpCreatedAt,_tmpColorIndex,_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool whether mapping succeeds, returns
      // null or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Profile getActiveProfile() {
    // Filters on active = 1. With several active rows, only the first one SQLite returns is mapped
    // and the rest are ignored. With none active, the result is null.
    final String _sql = "SELECT `call_forwarding_profile`.`id` AS `id`, `call_forwarding_profile`.`name` AS `name`, `call_forwarding_profile`.`number` AS `number`, `call_forwarding_profile`.`active` AS `active`, `call_forwarding_profile`.`immutable` AS `immutable`, `call_forwarding_profile`.`rules` AS `rules`, `call_forwarding_profile`.`created_at` AS `created_at`, `call_forwarding_profile`.`color_index` AS `color_index`, `call_forwarding_profile`.`updated_at` AS `updated_at` FROM call_forwarding_profile WHERE active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and there is no cancellation signal, the same as in the other
    // reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfImmutable = CursorUtil.getColumnIndexOrThrow(_cursor, "immutable");
      final int _cursorIndexOfRules = CursorUtil.getColumnIndexOrThrow(_cursor, "rules");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "color_index");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Profile _result;
      // The same single-row mapping as getProfile, applied to the first active row.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        final boolean _tmpImmutable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfImmutable);
        _tmpImmutable = _tmp_1 != 0;
        final List<Rule> _tmpRules;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRules)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRules);
        }
        _tmpRules = __converters.toMutableListRule(_tmp_2);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final Integer _tmpColorIndex;
        if (_cursor.isNull(_cursorIndexOfColorIndex)) {
          _tmpColorIndex = null;
        } else {
          _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        // The returned Profile has active true, since only rows with active = 1 reach this point.
        _result = new Profile(_tmpId,_tmpName,_tmpNumber,_tmpActive,_tmpImmutable,_tmpRules,_tmpCreatedAt,_tmpColorIndex,_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Released in finally so the pooled query is reused even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
