/*
 * Stores and reads audio conference detail rows in audio_conference_detail through a Room
 * database. It uses the same structure as the conference DAO above: an insert adapter, two shared
 * delete statements, transactional writes, and column-by-column reads. It differs in two ways. The
 * numeric uid goes through nullif, so zero is never stored as a key. The list of external phone
 * numbers is turned into one text column by a Converters instance on write and rebuilt by that
 * instance on read.
 */
package com.nordemex.elnezo.core.datamodel.conference;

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
public final class AudioConferenceDetailDao_Impl implements AudioConferenceDetailDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AudioConferenceDetail> __insertionAdapterOfAudioConferenceDetail;

  /**
   * One Converters instance serves both the insert binding and the query mapping, so the list is
   * read back with the same encoding it was written with.
   */
  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfDeleteConferenceDetail;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllConferenceDetails;

  public AudioConferenceDetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioConferenceDetail = new EntityInsertionAdapter<AudioConferenceDetail>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so a detail without an assigned id is inserted
        // with a NULL key instead of key 0. Any other uid is written as given and, because of OR
        // REPLACE, overwrites the row that already holds it.
        return "INSERT OR REPLACE INTO `audio_conference_detail` (`uid`,`display_name`,`extension_number`,`admin_pin`,`user_pin`,`external_phone_numbers`,`service_number`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioConferenceDetail value) {
        // uid is a primitive long, so it is always bound; the zero case is handled in the SQL
        // above.
        stmt.bindLong(1, value.getUid());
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
        if (value.getAdminPIN() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdminPIN());
        }
        if (value.getUserPIN() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserPIN());
        }
        final String _tmp;
        // The phone-number list becomes one string, and a null conversion result is bound as NULL
        // at position 6.
        _tmp = __converters.fromList(value.getExternalPhoneNumbers());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getServiceNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getServiceNumber());
        }
      }
    };
    this.__preparedStmtOfDeleteConferenceDetail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM audio_conference_detail WHERE service_number = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllConferenceDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM audio_conference_detail";
        return _query;
      }
    };
  }

  /**
   * Inserts all details in one transaction and returns their SQLite row ids in input order; if one
   * insert throws, every row in the batch is rolled back.
   */
  @Override
  public List<Long> insertConferences(final List<AudioConferenceDetail> conferences) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfAudioConferenceDetail.insertAndReturnIdsList(conferences);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteConferenceDetail(final String serviceNumber) {
    // Fails fast when called inside a suspending transaction, as every method here does.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConferenceDetail.acquire();
    int _argIndex = 1;
    // A null service number binds NULL, which never satisfies service_number = ?, so nothing is
    // deleted.
    if (serviceNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serviceNumber);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction before releasing the statement keeps the shared statement out of
      // reuse until this delete has finished.
      __db.endTransaction();
      __preparedStmtOfDeleteConferenceDetail.release(_stmt);
    }
  }

  /**
   * Removes every detail row with one committed statement; the deleted count is not returned.
   */
  @Override
  public void deleteAllConferenceDetails() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllConferenceDetails.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllConferenceDetails.release(_stmt);
    }
  }

  /**
   * Returns every detail row whose service_number equals the argument, mapped into new
   * AudioConferenceDetail objects; no match gives an empty list.
   */
  @Override
  public List<AudioConferenceDetail> getConferenceDetails(final int serviceNumber) {
    final String _sql = "SELECT `audio_conference_detail`.`uid` AS `uid`, `audio_conference_detail`.`display_name` AS `display_name`, `audio_conference_detail`.`extension_number` AS `extension_number`, `audio_conference_detail`.`admin_pin` AS `admin_pin`, `audio_conference_detail`.`user_pin` AS `user_pin`, `audio_conference_detail`.`external_phone_numbers` AS `external_phone_numbers`, `audio_conference_detail`.`service_number` AS `service_number` FROM audio_conference_detail WHERE service_number = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened to a long for binding.
    _statement.bindLong(_argIndex, serviceNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved before reading any row, so a schema mismatch fails before
      // any item is built.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfExtensionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_number");
      final int _cursorIndexOfAdminPIN = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_pin");
      final int _cursorIndexOfUserPIN = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pin");
      final int _cursorIndexOfExternalPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "external_phone_numbers");
      final int _cursorIndexOfServiceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "service_number");
      final List<AudioConferenceDetail> _result = new ArrayList<AudioConferenceDetail>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioConferenceDetail _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpExtensionNumber;
        _tmpExtensionNumber = _cursor.getString(_cursorIndexOfExtensionNumber);
        final String _tmpAdminPIN;
        _tmpAdminPIN = _cursor.getString(_cursorIndexOfAdminPIN);
        final String _tmpUserPIN;
        _tmpUserPIN = _cursor.getString(_cursorIndexOfUserPIN);
        final List<String> _tmpExternalPhoneNumbers;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExternalPhoneNumbers);
        // The stored text is rebuilt into a list by the same converter that wrote it; what a NULL
        // column becomes is up to Converters.toList.
        _tmpExternalPhoneNumbers = __converters.toList(_tmp);
        final String _tmpServiceNumber;
        _tmpServiceNumber = _cursor.getString(_cursorIndexOfServiceNumber);
        // Admin PIN comes before user PIN here, in the same order as the insert binding and the
        // column list.
        _item = new AudioConferenceDetail(_tmpUid,_tmpDisplayName,_tmpExtensionNumber,_tmpAdminPIN,_tmpUserPIN,_tmpExternalPhoneNumbers,_tmpServiceNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if the list conversion throws.
      _cursor.close();
      _statement.release();
    }
  }
}
