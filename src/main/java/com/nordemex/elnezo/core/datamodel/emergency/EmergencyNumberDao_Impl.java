/*
 * Reads and writes rows of the emergency_numbers table for the EmergencyNumberDao contract,
 * through a RoomDatabase passed in at construction. The constructor builds two write helpers once,
 * and every call reuses them: an insertion adapter that upserts a batch of entities, and a shared
 * statement that empties the table. Each query builds a pooled statement per call, binds its
 * arguments by position, and maps each cursor row to an EmergencyNumber. The cursor and statement
 * are released in a finally block, so they are freed even when mapping throws.
 */
package com.nordemex.elnezo.core.datamodel.emergency;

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
public final class EmergencyNumberDao_Impl implements EmergencyNumberDao {
  private final RoomDatabase __db;

  /**
   * Runs the batch upsert. OR REPLACE means an incoming row whose key clashes with a stored row
   * deletes that row and takes its place.
   */
  private final EntityInsertionAdapter<EmergencyNumber> __insertionAdapterOfEmergencyNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEmergencyNumbers;

  public EmergencyNumberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmergencyNumber = new EntityInsertionAdapter<EmergencyNumber>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so entities not yet stored do not all try to insert
        // under key 0. For example, id 0 binds NULL and id 5 binds 5.
        return "INSERT OR REPLACE INTO `emergency_numbers` (`id`,`emergency_number`,`country_code`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmergencyNumber value) {
        stmt.bindLong(1, value.getId());
        // Nullable string fields bind SQL NULL explicitly, because bindString cannot take a null
        // value.
        if (value.getEmergencyNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmergencyNumber());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountryCode());
        }
      }
    };
    this.__preparedStmtOfDeleteEmergencyNumbers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed, whatever its country.
        final String _query = "DELETE FROM emergency_numbers";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertEmergencyNumber(List<? extends EmergencyNumber> numbers) {
    // Fails fast if this blocking call runs inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list holds one row id for each input entity, in input order. The batch is committed
      // only if setTransactionSuccessful is reached. If any insert throws, endTransaction rolls
      // back the whole batch.
      List<Long> _result = __insertionAdapterOfEmergencyNumber.insertAndReturnIdsList(numbers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEmergencyNumbers() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens. It is released after
    // endTransaction, inside finally, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmergencyNumbers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEmergencyNumbers.release(_stmt);
    }
  }

  @Override
  public List<EmergencyNumber> getEmergencyNumberByCountry(String emergencyNumber,
      String countryCode) {
    final String _sql = "SELECT `emergency_numbers`.`id` AS `id`, `emergency_numbers`.`emergency_number` AS `emergency_number`, `emergency_numbers`.`country_code` AS `country_code` FROM emergency_numbers WHERE emergency_number = ? AND country_code = ?";
    // Takes a pooled query sized for two bind arguments, which must be released after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds SQL NULL. Because NULL = NULL is never true in SQL, a null number or
    // country yields an empty list.
    if (emergencyNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, emergencyNumber);
    }
    _argIndex = 2;
    if (countryCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop. The lookup throws if the result set
      // lacks a mapped column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmergencyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "emergency_number");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      // The list is presized to the row count. When no row matches, the caller gets an empty list,
      // not null.
      final List<EmergencyNumber> _result = new ArrayList<EmergencyNumber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EmergencyNumber _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpEmergencyNumber;
        _tmpEmergencyNumber = _cursor.getString(_cursorIndexOfEmergencyNumber);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _item = new EmergencyNumber(_tmpId,_tmpEmergencyNumber,_tmpCountryCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query to the pool, so this object must not be touched after this point.
      _statement.release();
    }
  }

  @Override
  public List<EmergencyNumber> getEmergencyNumbersFromCountry(String countryCode) {
    final String _sql = "SELECT `emergency_numbers`.`id` AS `id`, `emergency_numbers`.`emergency_number` AS `emergency_number`, `emergency_numbers`.`country_code` AS `country_code` FROM emergency_numbers WHERE country_code = ?";
    // This is the same mapping as the two-argument lookup, filtered only by country_code. A null
    // country therefore also matches nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (countryCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmergencyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "emergency_number");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final List<EmergencyNumber> _result = new ArrayList<EmergencyNumber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EmergencyNumber _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpEmergencyNumber;
        _tmpEmergencyNumber = _cursor.getString(_cursorIndexOfEmergencyNumber);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _item = new EmergencyNumber(_tmpId,_tmpEmergencyNumber,_tmpCountryCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
