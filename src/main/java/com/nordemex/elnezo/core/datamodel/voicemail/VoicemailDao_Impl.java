/*
 * Writes and reads Voicemail rows. Inserts go through an adapter that skips conflicting rows. The
 * flag update and both deletes use SharedSQLiteStatement objects that are acquired, bound,
 * executed inside a transaction and released for reuse. getAllVoicemails builds one Voicemail per
 * row by column name, and getVoicemailWithNewStatus returns only a count of the rows whose
 * new_status matches.
 */
package com.nordemex.elnezo.core.datamodel.voicemail;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the voicemail table. Booleans are stored as 1 and 0; every write runs in its own
 * transaction.
 */
@SuppressWarnings("unchecked")
public final class VoicemailDao_Impl implements VoicemailDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Voicemail> __insertionAdapterOfVoicemail;

  private final SharedSQLiteStatement __preparedStmtOfSetVoiceMailMwi;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVoicemailById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllVoicemails;

  public VoicemailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoicemail = new EntityInsertionAdapter<Voicemail>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that conflicts with an existing key or unique value instead of
        // failing. insertAndReturnIdsList gives -1 for such a row, so the result keeps one entry
        // per input, in input order.
        return "INSERT OR IGNORE INTO `voicemail` (`id`,`caller_id_num`,`caller_id_name`,`caller_id_context`,`duration`,`new_status`,`mime_type`,`created`,`size`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Voicemail value) {
        // A null id is bound as NULL, the same as the other nullable text columns.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCallerIdNum() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCallerIdNum());
        }
        if (value.getCallerIdName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCallerIdName());
        }
        if (value.getCallerIdContext() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCallerIdContext());
        }
        stmt.bindLong(5, value.getDuration());
        final int _tmp;
        // new_status is written as 1 for true and 0 for false; getAllVoicemails reads it back with
        // != 0.
        _tmp = value.getNewStatus() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getMimeType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMimeType());
        }
        stmt.bindLong(8, value.getCreated());
        stmt.bindLong(9, value.getSize());
      }
    };
    // Built once and reused. acquire returns the cached compiled statement, or a new one if
    // another call holds it, and release hands it back; each method below releases in finally.
    this.__preparedStmtOfSetVoiceMailMwi = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag on every row with that id; an unknown id matches nothing and raises no
        // error.
        final String _query = "UPDATE voicemail SET new_status=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVoicemailById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM voicemail WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllVoicemails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM voicemail";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertVoicemail(final List<? extends Voicemail> voiceMailList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfVoicemail.insertAndReturnIdsList(voiceMailList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setVoiceMailMwi(final String id, final boolean newStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetVoiceMailMwi.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = newStatus ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null id is bound as NULL, and id = NULL is never true in SQL, so a null id updates no row.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Binding happens before the transaction starts. The statement goes back to the pool after
    // endTransaction, even when the update throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetVoiceMailMwi.release(_stmt);
    }
  }

  @Override
  public void deleteVoicemailById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVoicemailById.acquire();
    int _argIndex = 1;
    // As in setVoiceMailMwi, a null id matches no row.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVoicemailById.release(_stmt);
    }
  }

  @Override
  public void deleteAllVoicemails() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVoicemails.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllVoicemails.release(_stmt);
    }
  }

  @Override
  public List<Voicemail> getAllVoicemails() {
    final String _sql = "SELECT * FROM voicemail";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCallerIdNum = CursorUtil.getColumnIndexOrThrow(_cursor, "caller_id_num");
      final int _cursorIndexOfCallerIdName = CursorUtil.getColumnIndexOrThrow(_cursor, "caller_id_name");
      final int _cursorIndexOfCallerIdContext = CursorUtil.getColumnIndexOrThrow(_cursor, "caller_id_context");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfNewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "new_status");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final List<Voicemail> _result = new ArrayList<Voicemail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Voicemail _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCallerIdNum;
        _tmpCallerIdNum = _cursor.getString(_cursorIndexOfCallerIdNum);
        final String _tmpCallerIdName;
        _tmpCallerIdName = _cursor.getString(_cursorIndexOfCallerIdName);
        final String _tmpCallerIdContext;
        _tmpCallerIdContext = _cursor.getString(_cursorIndexOfCallerIdContext);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final boolean _tmpNewStatus;
        // Any nonzero stored value reads back as true.
        _tmpNewStatus = _cursor.getInt(_cursorIndexOfNewStatus) != 0;
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item = new Voicemail(_tmpId,_tmpCallerIdNum,_tmpCallerIdName,_tmpCallerIdContext,_tmpDuration,_tmpNewStatus,_tmpMimeType,_tmpCreated,_tmpSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getVoicemailWithNewStatus(final boolean newStatus) {
    final String _sql = "SELECT COUNT(id) FROM voicemail WHERE new_status=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = newStatus ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields one row; the 0 branch covers a cursor that has no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
