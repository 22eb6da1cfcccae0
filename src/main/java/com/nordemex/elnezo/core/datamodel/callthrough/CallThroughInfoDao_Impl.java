/*
 * Stores, deletes and looks up CallThroughInfo rows in the call_through_info table, each holding a
 * uid, a phone number and a user token id. Inserts and deletes run through Room adapters inside
 * one transaction per call. The lookup maps cursor rows back into CallThroughInfo objects.
 */
package com.nordemex.elnezo.core.datamodel.callthrough;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class CallThroughInfoDao_Impl implements CallThroughInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CallThroughInfo> __insertionAdapterOfCallThroughInfo;

  private final EntityDeletionOrUpdateAdapter<CallThroughInfo> __deletionAdapterOfCallThroughInfo;

  public CallThroughInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallThroughInfo = new EntityInsertionAdapter<CallThroughInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound uid of 0 into NULL, so for an integer primary key SQLite assigns
        // the next rowid instead of writing row 0; any other uid replaces the row holding that
        // key.
        return "INSERT OR REPLACE INTO `call_through_info` (`uid`,`phone_number`,`usertoken_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallThroughInfo value) {
        // uid goes in as a plain long with no null check, and phone number is the only nullable
        // column.
        stmt.bindLong(1, value.getUid());
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhoneNumber());
        }
        stmt.bindLong(3, value.getUserTokenId());
      }
    };
    // The deletion matches on uid alone; the other fields of the object passed in play no part.
    this.__deletionAdapterOfCallThroughInfo = new EntityDeletionOrUpdateAdapter<CallThroughInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `call_through_info` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallThroughInfo value) {
        stmt.bindLong(1, value.getUid());
      }
    };
  }

  @Override
  public void insertCallthroughNumber(final CallThroughInfo... numbers) {
    __db.assertNotSuspendingTransaction();
    // All given entities are inserted in one transaction, so a failure on any of them rolls back
    // the whole call; an empty varargs array inserts nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCallThroughInfo.insert(numbers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CallThroughInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the uid-keyed DELETE for this one entity; a uid with no stored row leaves the
      // table unchanged.
      __deletionAdapterOfCallThroughInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Selects rows by their own uid column; the list is empty when no row has that uid.
   */
  @Override
  public List<CallThroughInfo> getCallthroughNumberByUserInfoUid(long uid) {
    final String _sql = "SELECT `call_through_info`.`uid` AS `uid`, `call_through_info`.`phone_number` AS `phone_number`, `call_through_info`.`usertoken_id` AS `usertoken_id` FROM call_through_info WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfUserTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "usertoken_id");
      final List<CallThroughInfo> _result = new ArrayList<CallThroughInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallThroughInfo _item;
        final int _tmpUid;
        // uid is read with getInt for the CallThroughInfo constructor, while the token id is read
        // with getLong.
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final long _tmpUserTokenId;
        _tmpUserTokenId = _cursor.getLong(_cursorIndexOfUserTokenId);
        _item = new CallThroughInfo(_tmpUid,_tmpPhoneNumber,_tmpUserTokenId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
