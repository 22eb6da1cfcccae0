/*
 * Stores and reads audio conference rows in the audio_conference table through a Room database.
 * The constructor prepares one insert adapter and two reusable delete statements, all tied to the
 * same database. Each insert and delete method runs inside its own transaction. The two queries
 * map each result row, column by column, into a new AudioConference. All nine columns are text and
 * bound by position, so the column order in the insert SQL, the bind indexes and the constructor
 * argument order in the readers must stay aligned.
 */
package com.nordemex.elnezo.core.datamodel.conference;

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

/**
 * Every public method is blocking, and each one first checks that it is not running inside a
 * suspending transaction before it touches the database.
 */
@SuppressWarnings("unchecked")
public final class AudioConferenceDao_Impl implements AudioConferenceDao {
  /**
   * The insert adapter and both prepared statements share this database, and every transaction
   * begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds the insert statement and binds each AudioConference passed to insertConferences.
   */
  private final EntityInsertionAdapter<AudioConference> __insertionAdapterOfAudioConference;

  /**
   * A compiled statement that deletes the rows of one service number; it is acquired before each
   * use and released after it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteConference;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllConferences;

  public AudioConferenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions 1 to 9 follow the column list in the insert SQL. A null getter value is bound
    // as SQL NULL rather than passed to bindString.
    this.__insertionAdapterOfAudioConference = new EntityInsertionAdapter<AudioConference>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts with an existing key or unique constraint replace
        // that row, instead of aborting the batch.
        return "INSERT OR REPLACE INTO `audio_conference` (`uid`,`display_name`,`extension_number`,`user_pin`,`admin_pin`,`member_count`,`service_number`,`external_identifier`,`role`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioConference value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getExtensionNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExtensionNumber());
        }
        if (value.getUserPin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserPin());
        }
        if (value.getAdminPin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdminPin());
        }
        // The member count is held as text, so it is bound with bindString like every other field.
        if (value.getMemberCount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMemberCount());
        }
        if (value.getServiceNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getServiceNumber());
        }
        if (value.getExternalIdentifier() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExternalIdentifier());
        }
        if (value.getRole() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRole());
        }
      }
    };
    this.__preparedStmtOfDeleteConference = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM audio_conference WHERE service_number = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllConferences = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM audio_conference";
        return _query;
      }
    };
  }

  /**
   * Inserts all conferences in one transaction and returns their row ids in input order; an empty
   * list returns an empty list. If any insert throws, setTransactionSuccessful is skipped and
   * endTransaction in the finally block rolls back the whole batch.
   */
  @Override
  public List<Long> insertConferences(final List<AudioConference> conferences) {
    // Fails fast if the calling thread is inside a suspending transaction, where this blocking
    // call must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfAudioConference.insertAndReturnIdsList(conferences);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteConference(final String serviceNumber) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, and it is released in finally so the next
    // caller can reuse it even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConference.acquire();
    int _argIndex = 1;
    // A null service number binds NULL, and since service_number = NULL is never true in SQL, no
    // rows are deleted.
    if (serviceNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serviceNumber);
    }
    // The delete is committed only if executeUpdateDelete returns without throwing, and the count
    // of affected rows is discarded.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteConference.release(_stmt);
    }
  }

  /**
   * Empties the whole table with one statement inside its own transaction; nothing is read back.
   */
  @Override
  public void deleteAllConferences() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllConferences.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllConferences.release(_stmt);
    }
  }

  /**
   * Reads the whole table into new AudioConference objects, in the order SQLite returns the rows;
   * an empty table gives an empty list.
   */
  @Override
  public List<AudioConference> getAllConferences() {
    final String _sql = "SELECT `audio_conference`.`uid` AS `uid`, `audio_conference`.`display_name` AS `display_name`, `audio_conference`.`extension_number` AS `extension_number`, `audio_conference`.`user_pin` AS `user_pin`, `audio_conference`.`admin_pin` AS `admin_pin`, `audio_conference`.`member_count` AS `member_count`, `audio_conference`.`service_number` AS `service_number`, `audio_conference`.`external_identifier` AS `external_identifier`, `audio_conference`.`role` AS `role` FROM audio_conference";
    // A pooled query with zero bind arguments, returned to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false skips copying the cursor into memory, and null means no cancellation signal is
    // used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop; a missing column makes
      // getColumnIndexOrThrow throw instead of reading the wrong field.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfExtensionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_number");
      final int _cursorIndexOfUserPin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pin");
      final int _cursorIndexOfAdminPin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_pin");
      final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "member_count");
      final int _cursorIndexOfServiceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "service_number");
      final int _cursorIndexOfExternalIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "external_identifier");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      // Sized to the row count so the list never has to grow while rows are added.
      final List<AudioConference> _result = new ArrayList<AudioConference>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioConference _item;
        final String _tmpUid;
        // getString returns null for NULL columns, so fields stored as null by the insert binding
        // come back as null.
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpExtensionNumber;
        _tmpExtensionNumber = _cursor.getString(_cursorIndexOfExtensionNumber);
        final String _tmpUserPin;
        _tmpUserPin = _cursor.getString(_cursorIndexOfUserPin);
        final String _tmpAdminPin;
        _tmpAdminPin = _cursor.getString(_cursorIndexOfAdminPin);
        final String _tmpMemberCount;
        _tmpMemberCount = _cursor.getString(_cursorIndexOfMemberCount);
        final String _tmpServiceNumber;
        _tmpServiceNumber = _cursor.getString(_cursorIndexOfServiceNumber);
        final String _tmpExternalIdentifier;
        _tmpExternalIdentifier = _cursor.getString(_cursorIndexOfExternalIdentifier);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        // Arguments follow the same field order as the insert columns, so a row round-trips into
        // an equal set of field values.
        _item = new AudioConference(_tmpUid,_tmpDisplayName,_tmpExtensionNumber,_tmpUserPin,_tmpAdminPin,_tmpMemberCount,_tmpServiceNumber,_tmpExternalIdentifier,_tmpRole);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees SQLite resources even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same mapping as getAllConferences but keeps only rows whose service_number equals the
   * argument; several rows can match, so a list is returned. A null argument matches no row and
   * gives an empty list.
   */
  @Override
  public List<AudioConference> getConferenceByServiceNumber(final String serviceNumber) {
    final String _sql = "SELECT `audio_conference`.`uid` AS `uid`, `audio_conference`.`display_name` AS `display_name`, `audio_conference`.`extension_number` AS `extension_number`, `audio_conference`.`user_pin` AS `user_pin`, `audio_conference`.`admin_pin` AS `admin_pin`, `audio_conference`.`member_count` AS `member_count`, `audio_conference`.`service_number` AS `service_number`, `audio_conference`.`external_identifier` AS `external_identifier`, `audio_conference`.`role` AS `role` FROM audio_conference WHERE service_number = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serviceNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfExtensionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_number");
      final int _cursorIndexOfUserPin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pin");
      final int _cursorIndexOfAdminPin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_pin");
      final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "member_count");
      final int _cursorIndexOfServiceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "service_number");
      final int _cursorIndexOfExternalIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "external_identifier");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final List<AudioConference> _result = new ArrayList<AudioConference>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioConference _item;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpExtensionNumber;
        _tmpExtensionNumber = _cursor.getString(_cursorIndexOfExtensionNumber);
        final String _tmpUserPin;
        _tmpUserPin = _cursor.getString(_cursorIndexOfUserPin);
        final String _tmpAdminPin;
        _tmpAdminPin = _cursor.getString(_cursorIndexOfAdminPin);
        final String _tmpMemberCount;
        _tmpMemberCount = _cursor.getString(_cursorIndexOfMemberCount);
        final String _tmpServiceNumber;
        _tmpServiceNumber = _cursor.getString(_cursorIndexOfServiceNumber);
        final String _tmpExternalIdentifier;
        _tmpExternalIdentifier = _cursor.getString(_cursorIndexOfExternalIdentifier);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _item = new AudioConference(_tmpUid,_tmpDisplayName,_tmpExtensionNumber,_tmpUserPin,_tmpAdminPin,_tmpMemberCount,_tmpServiceNumber,_tmpExternalIdentifier,_tmpRole);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
