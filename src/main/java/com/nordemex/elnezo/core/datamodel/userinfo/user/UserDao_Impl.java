/*
 * Converts UserEntity objects to rows of the user table and back. The constructor builds three
 * statement adapters once. insertUser, updateUser and deleteUser each pass the entity to one of
 * them between beginTransaction and endTransaction, and the transaction commits only if no
 * exception is thrown. getUserByUserTokenId runs a one-argument query and builds a new entity per
 * row. bindUser fills the six positions shared by insert and update, so its order must match both
 * column lists.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.user;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the user table. Writes run in their own transaction; reads close the cursor in
 * finally.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  private final EntityDeletionOrUpdateAdapter<UserEntity> __deletionAdapterOfUserEntity;

  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL. If uid is an integer primary key, SQLite then
        // picks the next rowid, so inserting an entity with uid 0 makes insertUser return that new
        // id. OR ABORT makes a conflicting row fail the statement with an exception.
        return "INSERT OR ABORT INTO `user` (`uid`,`username`,`firstname`,`lastname`,`language`,`usertoken_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        bindUser(stmt, value);
      }
    };
    this.__deletionAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Only uid is bound, so the entity's other fields play no part in choosing the row.
        return "DELETE FROM `user` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // uid is both set and matched. bindUser binds it at position 1, and position 7 repeats the
        // same value for the WHERE, so the key stays unchanged and a uid with no row updates
        // nothing.
        return "UPDATE OR ABORT `user` SET `uid` = ?,`username` = ?,`firstname` = ?,`lastname` = ?,`language` = ?,`usertoken_id` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        bindUser(stmt, value);
        stmt.bindLong(7, value.getUid());
      }
    };
  }

  /**
   * Positions 1 to 6 follow the column order shared by the INSERT and UPDATE texts. Null strings
   * are bound as NULL explicitly, and the two longs are always bound as numbers.
   */
  private static void bindUser(SupportSQLiteStatement stmt, UserEntity value) {
    stmt.bindLong(1, value.getUid());
    if (value.getUsername() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getUsername());
    }
    if (value.getFirstname() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getFirstname());
    }
    if (value.getLastname() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getLastname());
    }
    if (value.getLanguage() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getLanguage());
    }
    stmt.bindLong(6, value.getUserTokenId());
  }

  @Override
  public long insertUser(final UserEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUserEntity.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(final UserEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so updating a user with no row is silent.
      __updateAdapterOfUserEntity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(final UserEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Likewise, deleting a user that has no row raises nothing.
      __deletionAdapterOfUserEntity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserEntity> getUserByUserTokenId(final long userinfo_id) {
    final String _sql = "SELECT `user`.`uid` AS `uid`, `user`.`username` AS `username`, `user`.`firstname` AS `firstname`, `user`.`lastname` AS `lastname`, `user`.`language` AS `language`, `user`.`usertoken_id` AS `usertoken_id` FROM user WHERE usertoken_id = ?";
    // Pooled query with one argument; it is released in finally together with the cursor, even if
    // reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userinfo_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfUserTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "usertoken_id");
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpUsername;
        // getString yields null for NULL columns, so the name fields can come back null.
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpFirstname;
        _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
        final String _tmpLastname;
        _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        final long _tmpUserTokenId;
        _tmpUserTokenId = _cursor.getLong(_cursorIndexOfUserTokenId);
        _item = new UserEntity(_tmpUid,_tmpUsername,_tmpFirstname,_tmpLastname,_tmpLanguage,_tmpUserTokenId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
