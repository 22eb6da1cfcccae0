/*
 * Manages SIP account rows in the sip_user table through Room. Each row holds a uid plus a
 * username, secret, registrar, expiry, hmac and device id, all stored as text. The constructor
 * prepares an insert adapter and a delete-by-uid adapter over the given database. Inserts and
 * deletes each run in a transaction that commits only if the adapter call returns. Reads either
 * select by username or take the single row with the highest uid. Both map cursor rows into new
 * SipUser objects and release the cursor and pooled query in finally.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.sip;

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

public final class SipUserDao_Impl implements SipUserDao {
  private final RoomDatabase __db;

  /**
   * Builds the insert statement for sip_user once and reuses it. Unlike the other tables in this
   * document, a conflict aborts here instead of replacing the row.
   */
  private final EntityInsertionAdapter<SipUser> __insertionAdapterOfSipUser;

  /**
   * Deletes match on uid alone, so the other fields of the entity passed in play no part.
   */
  private final EntityDeletionOrUpdateAdapter<SipUser> __deletionAdapterOfSipUser;

  public SipUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSipUser = new EntityInsertionAdapter<SipUser>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL so the database picks the key. Any other uid is
        // inserted as given and throws on a clash because of OR ABORT.
        return "INSERT OR ABORT INTO `sip_user` (`uid`,`sip_username`,`sip_secret`,`sip_registrar`,`expiry`,`hmac`,`unique_device_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SipUser value) {
        // Six nullable strings follow. Each is bound as NULL when absent, so the column stores
        // NULL rather than some placeholder text.
        stmt.bindLong(1, value.getUid());
        if (value.getSipUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSipUsername());
        }
        if (value.getSipSecret() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSipSecret());
        }
        if (value.getSipRegistrar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSipRegistrar());
        }
        if (value.getExpiry() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExpiry());
        }
        if (value.getHmac() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHmac());
        }
        if (value.getUniqueDeviceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUniqueDeviceId());
        }
      }
    };
    this.__deletionAdapterOfSipUser = new EntityDeletionOrUpdateAdapter<SipUser>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sip_user` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SipUser value) {
        stmt.bindLong(1, value.getUid());
      }
    };
  }

  /**
   * Inserts every given user in one transaction and returns their row ids in argument order. If
   * one row aborts on a conflict, the exception escapes before setTransactionSuccessful, so
   * endTransaction discards the whole batch. Passing no arguments returns an empty list.
   */
  @Override
  public List<Long> insertSession(final SipUser... sipUser) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfSipUser.insertAndReturnIdsList(sipUser);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose uid equals sipUser's uid. A uid with no matching row deletes nothing and
   * raises no error.
   */
  @Override
  public void delete(final SipUser sipUser) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSipUser.handle(sipUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SipUser> getUserByUsername(final String sipUsername) {
    // IN with a single placeholder acts like =, so every row with this exact username is returned.
    // A null username binds NULL and matches nothing.
    final String _sql = "SELECT `sip_user`.`uid` AS `uid`, `sip_user`.`sip_username` AS `sip_username`, `sip_user`.`sip_secret` AS `sip_secret`, `sip_user`.`sip_registrar` AS `sip_registrar`, `sip_user`.`expiry` AS `expiry`, `sip_user`.`hmac` AS `hmac`, `sip_user`.`unique_device_id` AS `unique_device_id` FROM sip_user WHERE sip_username IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sipUsername == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sipUsername);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All seven column indexes are looked up before iterating, so a missing column throws before
      // any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSipUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sip_username");
      final int _cursorIndexOfSipSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "sip_secret");
      final int _cursorIndexOfSipRegistrar = CursorUtil.getColumnIndexOrThrow(_cursor, "sip_registrar");
      final int _cursorIndexOfExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry");
      final int _cursorIndexOfHmac = CursorUtil.getColumnIndexOrThrow(_cursor, "hmac");
      final int _cursorIndexOfUniqueDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_device_id");
      // The list is presized to getCount. getString returns null for NULL columns, so any text
      // field of a SipUser read back can be null.
      final List<SipUser> _result = new ArrayList<SipUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SipUser _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpSipUsername;
        _tmpSipUsername = _cursor.getString(_cursorIndexOfSipUsername);
        final String _tmpSipSecret;
        _tmpSipSecret = _cursor.getString(_cursorIndexOfSipSecret);
        final String _tmpSipRegistrar;
        _tmpSipRegistrar = _cursor.getString(_cursorIndexOfSipRegistrar);
        final String _tmpExpiry;
        _tmpExpiry = _cursor.getString(_cursorIndexOfExpiry);
        final String _tmpHmac;
        _tmpHmac = _cursor.getString(_cursorIndexOfHmac);
        final String _tmpUniqueDeviceId;
        _tmpUniqueDeviceId = _cursor.getString(_cursorIndexOfUniqueDeviceId);
        _item = new SipUser(_tmpUid,_tmpSipUsername,_tmpSipSecret,_tmpSipRegistrar,_tmpExpiry,_tmpHmac,_tmpUniqueDeviceId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both steps run even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SipUser> getLatestSipUser() {
    // Descending uid with LIMIT 1 picks the row with the largest uid. The list holds one entry, or
    // none when the table is empty.
    final String _sql = "SELECT `sip_user`.`uid` AS `uid`, `sip_user`.`sip_username` AS `sip_username`, `sip_user`.`sip_secret` AS `sip_secret`, `sip_user`.`sip_registrar` AS `sip_registrar`, `sip_user`.`expiry` AS `expiry`, `sip_user`.`hmac` AS `hmac`, `sip_user`.`unique_device_id` AS `unique_device_id` FROM sip_user ORDER BY uid DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSipUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sip_username");
      final int _cursorIndexOfSipSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "sip_secret");
      final int _cursorIndexOfSipRegistrar = CursorUtil.getColumnIndexOrThrow(_cursor, "sip_registrar");
      final int _cursorIndexOfExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry");
      final int _cursorIndexOfHmac = CursorUtil.getColumnIndexOrThrow(_cursor, "hmac");
      final int _cursorIndexOfUniqueDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_device_id");
      final List<SipUser> _result = new ArrayList<SipUser>(_cursor.getCount());
      // The loop runs at most once here because of LIMIT 1, but it keeps the same mapping as the
      // username query.
      while(_cursor.moveToNext()) {
        final SipUser _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpSipUsername;
        _tmpSipUsername = _cursor.getString(_cursorIndexOfSipUsername);
        final String _tmpSipSecret;
        _tmpSipSecret = _cursor.getString(_cursorIndexOfSipSecret);
        final String _tmpSipRegistrar;
        _tmpSipRegistrar = _cursor.getString(_cursorIndexOfSipRegistrar);
        final String _tmpExpiry;
        _tmpExpiry = _cursor.getString(_cursorIndexOfExpiry);
        final String _tmpHmac;
        _tmpHmac = _cursor.getString(_cursorIndexOfHmac);
        final String _tmpUniqueDeviceId;
        _tmpUniqueDeviceId = _cursor.getString(_cursorIndexOfUniqueDeviceId);
        _item = new SipUser(_tmpUid,_tmpSipUsername,_tmpSipSecret,_tmpSipRegistrar,_tmpExpiry,_tmpHmac,_tmpUniqueDeviceId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
