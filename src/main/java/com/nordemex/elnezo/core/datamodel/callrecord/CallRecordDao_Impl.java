/*
 * Persists and reads call records in the call_record table through a Room database. Writes go
 * through an insertion adapter and three delete paths. Each write runs in its own transaction, so
 * a failure rolls back. Reads bind their arguments into a pooled query, walk the cursor and
 * rebuild CallRecord objects column by column. Direction and status pass through one shared
 * Converters instance: to strings on the way in, and back to their types on the way out; every
 * other column is stored and read as a string. All operations run on the calling thread and block
 * until done.
 */
package com.nordemex.elnezo.core.datamodel.callrecord;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.nordemex.elnezo.core.datamodel.Converters;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class CallRecordDao_Impl implements CallRecordDao {
  /**
   * Database that every statement and transaction here runs against; it is passed in by the owner
   * and shared with the adapter and the statements built in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Binds the fourteen columns of one CallRecord into the INSERT OR REPLACE statement; only
   * insertCallRecord uses it.
   */
  private final EntityInsertionAdapter<CallRecord> __insertionAdapterOfCallRecord;

  /**
   * One converter instance serves both binding and reading, so a direction or status written here
   * maps back through the same pair of conversions on read.
   */
  private final Converters __converters = new Converters();

  /**
   * Compiled DELETE keyed on timestamp, reused across calls; each acquire must be matched by a
   * release so the shared statement is handed back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCallRecordByTimestamp;

  /**
   * Compiled DELETE with no WHERE clause, which empties the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCallRecords;

  public CallRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions 1 to 14 follow the column order of the INSERT list, so a column added or
    // moved must change both the list and the matching bind index.
    this.__insertionAdapterOfCallRecord = new EntityInsertionAdapter<CallRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a row that clashes on a unique or primary key and stores the new one,
        // so re-inserting a record overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `call_record` (`direction`,`duration`,`refer`,`refer_display_name`,`remote`,`remote_e164`,`remote_display_name`,`source`,`status`,`timestamp`,`uuid`,`local`,`local_display_name`,`local_discriminator`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallRecord value) {
        // Direction goes through the converter first; a null result is stored as SQL NULL, the
        // same rule that every nullable string column below follows.
        final String _tmp = __converters.fromDirectionType(value.getDirection());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.getDuration() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDuration());
        }
        if (value.getRefer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRefer());
        }
        if (value.getReferDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReferDisplayName());
        }
        if (value.getRemote() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRemote());
        }
        if (value.getRemoteE164() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRemoteE164());
        }
        if (value.getRemoteDisplayName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRemoteDisplayName());
        }
        if (value.getSource() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSource());
        }
        // Status is converted the same way as direction before it is bound to position 9.
        final String _tmp_1 = __converters.fromCallStatus(value.getStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTimestamp());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUuid());
        }
        if (value.getLocal() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocal());
        }
        if (value.getLocalDisplayName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalDisplayName());
        }
        if (value.getLocalDiscriminator() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocalDiscriminator());
        }
      }
    };
    this.__preparedStmtOfDeleteCallRecordByTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM call_record WHERE timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCallRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM call_record";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertCallRecord(final List<CallRecord> callRecords) {
    // Room rejects this blocking call when the thread is inside a suspending transaction, where it
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      // Returns one rowid per input record, in the order of the list; an empty list gives an empty
      // result.
      List<Long> _result = __insertionAdapterOfCallRecord.insertAndReturnIdsList(callRecords);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCallRecordByTimestamp(String timestamp) {
    __db.assertNotSuspendingTransaction();
    // Acquire borrows the shared compiled statement; the finally block releases it even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCallRecordByTimestamp.acquire();
    int _argIndex = 1;
    // A null timestamp binds SQL NULL, and since timestamp = NULL is never true, the delete then
    // removes nothing.
    if (timestamp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, timestamp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCallRecordByTimestamp.release(_stmt);
    }
  }

  /**
   * Writes one placeholder per timestamp, because the IN list length changes with the input, so
   * this statement is compiled fresh on each call rather than shared. For three timestamps the SQL
   * ends in "in (?,?,?)" and the values bind to positions 1, 2 and 3.
   */
  @Override
  public void deleteCallRecordsByTimestamp(List<String> timestamps) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM call_record WHERE timestamp in (");
    final int _inputSize = timestamps.size();
    for (int _i = 0; _i < _inputSize; _i++) {
      _stringBuilder.append("?");
      // The comma is left out after the last placeholder; an empty list yields "in ()", which
      // SQLite accepts and which matches no row.
      if (_i < _inputSize - 1) {
        _stringBuilder.append(",");
      }
    }
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // _argIndex rises in step with the placeholders, so list order decides the bind position; a
    // null entry binds NULL and matches nothing.
    for (String _item : timestamps) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCallRecords() {
    __db.assertNotSuspendingTransaction();
    // Uses the same acquire and release pairing as the single-timestamp delete, but there is no
    // argument to bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCallRecords.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row; the returned change count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCallRecords.release(_stmt);
    }
  }

  /**
   * Returns every row whose timestamp equals the argument, possibly several, since the query has
   * no LIMIT; a null argument gives an empty list.
   */
  @Override
  public List<CallRecord> getCallRecord(String timestamp) {
    final String _sql = "SELECT `call_record`.`direction` AS `direction`, `call_record`.`duration` AS `duration`, `call_record`.`refer` AS `refer`, `call_record`.`refer_display_name` AS `refer_display_name`, `call_record`.`remote` AS `remote`, `call_record`.`remote_e164` AS `remote_e164`, `call_record`.`remote_display_name` AS `remote_display_name`, `call_record`.`source` AS `source`, `call_record`.`status` AS `status`, `call_record`.`timestamp` AS `timestamp`, `call_record`.`uuid` AS `uuid`, `call_record`.`local` AS `local`, `call_record`.`local_display_name` AS `local_display_name`, `call_record`.`local_discriminator` AS `local_discriminator` FROM call_record WHERE timestamp = ?";
    // Takes a pooled query object sized for one argument; the release in the finally block hands
    // it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (timestamp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, timestamp);
    }
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow fails at once if
      // the projection lacks a column.
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfRefer = CursorUtil.getColumnIndexOrThrow(_cursor, "refer");
      final int _cursorIndexOfReferDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "refer_display_name");
      final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
      final int _cursorIndexOfRemoteE164 = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_e164");
      final int _cursorIndexOfRemoteDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_display_name");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
      final int _cursorIndexOfLocalDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "local_display_name");
      final int _cursorIndexOfLocalDiscriminator = CursorUtil.getColumnIndexOrThrow(_cursor, "local_discriminator");
      // getCount only presizes the list; rows are still added one at a time as the cursor
      // advances.
      final List<CallRecord> _result = new ArrayList<CallRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallRecord _item;
        final DirectionType _tmpDirection;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDirection);
        // The stored direction string goes back through the converter to rebuild the
        // DirectionType.
        _tmpDirection = __converters.toDirectionType(_tmp);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        final String _tmpRefer;
        _tmpRefer = _cursor.getString(_cursorIndexOfRefer);
        final String _tmpReferDisplayName;
        _tmpReferDisplayName = _cursor.getString(_cursorIndexOfReferDisplayName);
        final String _tmpRemote;
        _tmpRemote = _cursor.getString(_cursorIndexOfRemote);
        final String _tmpRemoteE164;
        _tmpRemoteE164 = _cursor.getString(_cursorIndexOfRemoteE164);
        final String _tmpRemoteDisplayName;
        _tmpRemoteDisplayName = _cursor.getString(_cursorIndexOfRemoteDisplayName);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final CallStatus _tmpStatus;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
        _tmpStatus = __converters.toCallStatus(_tmp_1);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpLocal;
        _tmpLocal = _cursor.getString(_cursorIndexOfLocal);
        final String _tmpLocalDisplayName;
        _tmpLocalDisplayName = _cursor.getString(_cursorIndexOfLocalDisplayName);
        final String _tmpLocalDiscriminator;
        _tmpLocalDiscriminator = _cursor.getString(_cursorIndexOfLocalDiscriminator);
        // Constructor arguments follow the same fourteen-column order that the insert adapter
        // binds.
        _item = new CallRecord(_tmpDirection,_tmpDuration,_tmpRefer,_tmpReferDisplayName,_tmpRemote,_tmpRemoteE164,_tmpRemoteDisplayName,_tmpSource,_tmpStatus,_tmpTimestamp,_tmpUuid,_tmpLocal,_tmpLocalDisplayName,_tmpLocalDiscriminator);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed here, even when building a record throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Each argument is an optional bound: reference caps timestamp from above and filter caps it
   * from below, and an empty string switches that bound off. Rows come back with the highest
   * timestamp first. With reference "M" and filter "", every row with a timestamp up to "M" is
   * returned; with both empty, the whole table is returned.
   */
  @Override
  public List<CallRecord> getCallRecords(String reference, String filter) {
    final String _sql = "SELECT `call_record`.`direction` AS `direction`, `call_record`.`duration` AS `duration`, `call_record`.`refer` AS `refer`, `call_record`.`refer_display_name` AS `refer_display_name`, `call_record`.`remote` AS `remote`, `call_record`.`remote_e164` AS `remote_e164`, `call_record`.`remote_display_name` AS `remote_display_name`, `call_record`.`source` AS `source`, `call_record`.`status` AS `status`, `call_record`.`timestamp` AS `timestamp`, `call_record`.`uuid` AS `uuid`, `call_record`.`local` AS `local`, `call_record`.`local_display_name` AS `local_display_name`, `call_record`.`local_discriminator` AS `local_discriminator` FROM call_record WHERE (? = '' OR timestamp <= ?) AND (? = '' OR timestamp >= ?) ORDER BY timestamp DESC";
    // Four slots are needed because positional placeholders are numbered by appearance, so each
    // argument is bound twice: reference at 1 and 2, filter at 3 and 4.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null argument makes both "? = ''" and the comparison NULL, so the WHERE clause is never
    // true, and a null reference or filter returns no rows.
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    _argIndex = 2;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    _argIndex = 3;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 4;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    // Cursor handling matches getCallRecord; only the WHERE clause and ORDER BY differ.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfRefer = CursorUtil.getColumnIndexOrThrow(_cursor, "refer");
      final int _cursorIndexOfReferDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "refer_display_name");
      final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
      final int _cursorIndexOfRemoteE164 = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_e164");
      final int _cursorIndexOfRemoteDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_display_name");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
      final int _cursorIndexOfLocalDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "local_display_name");
      final int _cursorIndexOfLocalDiscriminator = CursorUtil.getColumnIndexOrThrow(_cursor, "local_discriminator");
      final List<CallRecord> _result = new ArrayList<CallRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallRecord _item;
        final DirectionType _tmpDirection;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDirection);
        _tmpDirection = __converters.toDirectionType(_tmp);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        final String _tmpRefer;
        _tmpRefer = _cursor.getString(_cursorIndexOfRefer);
        final String _tmpReferDisplayName;
        _tmpReferDisplayName = _cursor.getString(_cursorIndexOfReferDisplayName);
        final String _tmpRemote;
        _tmpRemote = _cursor.getString(_cursorIndexOfRemote);
        final String _tmpRemoteE164;
        _tmpRemoteE164 = _cursor.getString(_cursorIndexOfRemoteE164);
        final String _tmpRemoteDisplayName;
        _tmpRemoteDisplayName = _cursor.getString(_cursorIndexOfRemoteDisplayName);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final CallStatus _tmpStatus;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
        // Status goes back through the converter, mirroring the conversion applied at insert.
        _tmpStatus = __converters.toCallStatus(_tmp_1);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpLocal;
        _tmpLocal = _cursor.getString(_cursorIndexOfLocal);
        final String _tmpLocalDisplayName;
        _tmpLocalDisplayName = _cursor.getString(_cursorIndexOfLocalDisplayName);
        final String _tmpLocalDiscriminator;
        _tmpLocalDiscriminator = _cursor.getString(_cursorIndexOfLocalDiscriminator);
        _item = new CallRecord(_tmpDirection,_tmpDuration,_tmpRefer,_tmpReferDisplayName,_tmpRemote,_tmpRemoteE164,_tmpRemoteDisplayName,_tmpSource,_tmpStatus,_tmpTimestamp,_tmpUuid,_tmpLocal,_tmpLocalDisplayName,_tmpLocalDiscriminator);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
