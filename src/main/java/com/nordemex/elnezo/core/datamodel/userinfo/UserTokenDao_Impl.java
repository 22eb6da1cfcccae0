/*
 * Saves, updates and looks up user token rows in the user_token table through Room. Each row holds
 * a uid, a SIP username, a SIP user id and a voice token. The constructor builds an insert adapter
 * and an update adapter once over the given database. Each write method wraps one adapter call in
 * a transaction that commits only if the call returns. A lookup by SIP username maps each cursor
 * row to a new UserToken, so a caller can get zero, one or several tokens for the same username.
 */
package com.nordemex.elnezo.core.datamodel.userinfo;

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

public final class UserTokenDao_Impl implements UserTokenDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserToken> __insertionAdapterOfUserToken;

  private final EntityDeletionOrUpdateAdapter<UserToken> __updateAdapterOfUserToken;

  public UserTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserToken = new EntityInsertionAdapter<UserToken>(__db) {
      @Override
      public String createQuery() {
        // A uid of 0 is sent as NULL so the database assigns the key. OR REPLACE makes an insert
        // with an existing key overwrite that row.
        return "INSERT OR REPLACE INTO `user_token` (`uid`,`sip_username`,`sipuser_id`,`voice_token`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserToken value) {
        stmt.bindLong(1, value.getUid());
        if (value.getSipUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSipUsername());
        }
        stmt.bindLong(3, value.getSipUserId());
        if (value.getVoiceToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVoiceToken());
        }
      }
    };
    // Rewrites every column of the row whose uid matches the entity, and parameter 5 repeats the
    // uid for the WHERE clause. If no row has that uid, nothing changes. OR ABORT makes a
    // constraint conflict throw.
    this.__updateAdapterOfUserToken = new EntityDeletionOrUpdateAdapter<UserToken>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `user_token` SET `uid` = ?,`sip_username` = ?,`sipuser_id` = ?,`voice_token` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserToken value) {
        stmt.bindLong(1, value.getUid());
        if (value.getSipUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSipUsername());
        }
        stmt.bindLong(3, value.getSipUserId());
        if (value.getVoiceToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVoiceToken());
        }
        stmt.bindLong(5, value.getUid());
      }
    };
  }

  @Override
  public long insertUserInfoDao(final UserToken userToken) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the inserted row.
      long _result = __insertionAdapterOfUserToken.insertAndReturnId(userToken);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserInfo(final UserToken userToken) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows from handle is not passed back to the caller.
      __updateAdapterOfUserToken.handle(userToken);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserToken> getUserInfo(final String sipUsername) {
    final String _sql = "SELECT `user_token`.`uid` AS `uid`, `user_token`.`sip_username` AS `sip_username`, `user_token`.`sipuser_id` AS `sipuser_id`, `user_token`.`voice_token` AS `voice_token` FROM user_token WHERE sip_username = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null username binds NULL, which sip_username = NULL never matches, so the result is an
    // empty list.
    if (sipUsername == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sipUsername);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once before the loop. getColumnIndexOrThrow throws if the
      // query lacks a column.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSipUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sip_username");
      final int _cursorIndexOfSipUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "sipuser_id");
      final int _cursorIndexOfVoiceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_token");
      // The list is presized to the cursor's row count. getString returns null for NULL columns,
      // so a token read back can have a null username or voice token.
      final List<UserToken> _result = new ArrayList<UserToken>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserToken _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpSipUsername;
        _tmpSipUsername = _cursor.getString(_cursorIndexOfSipUsername);
        final long _tmpSipUserId;
        _tmpSipUserId = _cursor.getLong(_cursorIndexOfSipUserId);
        final String _tmpVoiceToken;
        _tmpVoiceToken = _cursor.getString(_cursorIndexOfVoiceToken);
        _item = new UserToken(_tmpUid,_tmpSipUsername,_tmpSipUserId,_tmpVoiceToken);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
