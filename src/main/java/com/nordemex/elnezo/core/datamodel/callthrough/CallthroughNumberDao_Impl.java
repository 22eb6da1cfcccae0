/*
 * Maintains the call_through_number table, whose rows carry an mcc, an iso_3166_2 value, a phone
 * number and a uid. Writes insert a batch or delete by uid, by mcc or everything. Each write runs
 * in its own transaction, which rolls back if the statement throws. Reads select by mcc, by uid or
 * all rows, and rebuild CallthroughNumber objects from the cursor. The delete statements are
 * compiled once and shared, with acquire and release paired around every use, while each read
 * takes a pooled query object that is released in a finally block.
 */
package com.nordemex.elnezo.core.datamodel.callthrough;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class CallthroughNumberDao_Impl implements CallthroughNumberDao {
  private final RoomDatabase __db;

  /**
   * Binds mcc, iso_3166_2 and phone number as nullable strings, then uid as a long, in the column
   * order of the INSERT.
   */
  private final EntityInsertionAdapter<CallthroughNumber> __insertionAdapterOfCallthroughNumber;

  /**
   * One shared DELETE statement per delete method, each reused across calls once compiled.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCallthroughNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCallthroughNumberByMcc;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCallthroughNumbers;

  public CallthroughNumberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallthroughNumber = new EntityInsertionAdapter<CallthroughNumber>(__db) {
      @Override
      public String createQuery() {
        // nullif maps a uid of 0 to NULL, so SQLite picks the key when the column is an integer
        // primary key; OR REPLACE overwrites a row that clashes on a unique or primary key.
        return "INSERT OR REPLACE INTO `call_through_number` (`mcc`,`iso_3166_2`,`phone_number`,`uid`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallthroughNumber value) {
        if (value.getMcc() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMcc());
        }
        if (value.getIso31662() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIso31662());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneNumber());
        }
        // uid is bound as a long with no null branch; the 0-to-NULL step happens in the SQL, not
        // here.
        stmt.bindLong(4, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteCallthroughNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM call_through_number WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCallthroughNumberByMcc = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM call_through_number WHERE mcc = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCallthroughNumbers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM call_through_number";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertCallthroughNumbers(final List<CallthroughNumber> callthroughNumbers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One rowid comes back per entity, in input order, and the batch commits or rolls back as a
      // whole.
      List<Long> _result = __insertionAdapterOfCallthroughNumber.insertAndReturnIdsList(callthroughNumbers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCallthroughNumber(String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCallthroughNumber.acquire();
    int _argIndex = 1;
    // A null uid binds NULL, and uid = NULL is never true, so nothing is deleted.
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in the finally block so the shared statement returns even when the delete
      // throws.
      __preparedStmtOfDeleteCallthroughNumber.release(_stmt);
    }
  }

  @Override
  public void deleteCallthroughNumberByMcc(String mcc) {
    __db.assertNotSuspendingTransaction();
    // Removes every row carrying the given mcc in one statement; a null mcc removes nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCallthroughNumberByMcc.acquire();
    int _argIndex = 1;
    if (mcc == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mcc);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCallthroughNumberByMcc.release(_stmt);
    }
  }

  @Override
  public void deleteCallthroughNumbers() {
    __db.assertNotSuspendingTransaction();
    // Takes no arguments and clears the table; the finally block returns the shared statement even
    // if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCallthroughNumbers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCallthroughNumbers.release(_stmt);
    }
  }

  /**
   * Returns all rows for one mcc in whatever order SQLite yields them, since there is no ORDER BY;
   * the list is empty when none match or mcc is null.
   */
  @Override
  public List<CallthroughNumber> getCallthroughNumberByMcc(String mcc) {
    final String _sql = "SELECT `call_through_number`.`mcc` AS `mcc`, `call_through_number`.`iso_3166_2` AS `iso_3166_2`, `call_through_number`.`phone_number` AS `phone_number`, `call_through_number`.`uid` AS `uid` FROM call_through_number WHERE mcc = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mcc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mcc);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc");
      final int _cursorIndexOfIso31662 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_3166_2");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      // getCount only presizes the list; rows are added as the cursor advances.
      final List<CallthroughNumber> _result = new ArrayList<CallthroughNumber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallthroughNumber _item;
        final String _tmpMcc;
        _tmpMcc = _cursor.getString(_cursorIndexOfMcc);
        final String _tmpIso31662;
        _tmpIso31662 = _cursor.getString(_cursorIndexOfIso31662);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final long _tmpUid;
        // uid is read as a long, matching how the insert adapter binds it.
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item = new CallthroughNumber(_tmpMcc,_tmpIso31662,_tmpPhoneNumber,_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same mapping as the mcc lookup but filters on uid; the String argument is bound as
   * text, and null yields an empty list.
   */
  @Override
  public List<CallthroughNumber> getCallthroughNumber(String uid) {
    final String _sql = "SELECT `call_through_number`.`mcc` AS `mcc`, `call_through_number`.`iso_3166_2` AS `iso_3166_2`, `call_through_number`.`phone_number` AS `phone_number`, `call_through_number`.`uid` AS `uid` FROM call_through_number WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc");
      final int _cursorIndexOfIso31662 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_3166_2");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<CallthroughNumber> _result = new ArrayList<CallthroughNumber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallthroughNumber _item;
        final String _tmpMcc;
        _tmpMcc = _cursor.getString(_cursorIndexOfMcc);
        final String _tmpIso31662;
        _tmpIso31662 = _cursor.getString(_cursorIndexOfIso31662);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item = new CallthroughNumber(_tmpMcc,_tmpIso31662,_tmpPhoneNumber,_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallthroughNumber> getCallthroughNumbers() {
    final String _sql = "SELECT `call_through_number`.`mcc` AS `mcc`, `call_through_number`.`iso_3166_2` AS `iso_3166_2`, `call_through_number`.`phone_number` AS `phone_number`, `call_through_number`.`uid` AS `uid` FROM call_through_number";
    // Zero arguments are requested because the query has no WHERE clause, so nothing is bound
    // before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc");
      final int _cursorIndexOfIso31662 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_3166_2");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<CallthroughNumber> _result = new ArrayList<CallthroughNumber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallthroughNumber _item;
        final String _tmpMcc;
        _tmpMcc = _cursor.getString(_cursorIndexOfMcc);
        final String _tmpIso31662;
        _tmpIso31662 = _cursor.getString(_cursorIndexOfIso31662);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item = new CallthroughNumber(_tmpMcc,_tmpIso31662,_tmpPhoneNumber,_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed here, so an exception while mapping rows
      // still releases them.
      _cursor.close();
      _statement.release();
    }
  }
}
