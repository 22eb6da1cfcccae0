/*
 * Persists PhoneExtension entities in the phone_extension table through a RoomDatabase supplied at
 * construction. The constructor prepares three reusable statement adapters: an upsert, a delete
 * keyed on uid, and a full-row update keyed on uid. Each write method wraps its adapter call in
 * its own transaction. The query method maps every matching row back into a PhoneExtension. A
 * Converters instance is shared by the write and read paths. It turns the list of inbound phone
 * numbers into one stored string and back, so both sides must use the same conversion for a list
 * to round-trip.
 */
package com.nordemex.elnezo.core.datamodel.extension;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.nordemex.elnezo.core.datamodel.Converters;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class PhoneExtensionDao_Impl implements PhoneExtensionDao {
  private final RoomDatabase __db;

  /**
   * One converter instance is used by both the insert and update binders, and by the query mapper.
   */
  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter<PhoneExtension> __insertionAdapterOfPhoneExtension;

  /**
   * Matches stored rows on uid alone, so the other fields of the passed entity have no effect on
   * which row is deleted.
   */
  private final EntityDeletionOrUpdateAdapter<PhoneExtension> __deletionAdapterOfPhoneExtension;

  /**
   * Rewrites every column of the row whose uid equals the entity's uid.
   */
  private final EntityDeletionOrUpdateAdapter<PhoneExtension> __updateAdapterOfPhoneExtension;

  public PhoneExtensionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoneExtension = new EntityInsertionAdapter<PhoneExtension>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders map, in order, to the thirteen columns listed. The bind method
        // below must fill positions 1 to 13 in exactly this order.
        return "INSERT OR REPLACE INTO `phone_extension` (`uid`,`active`,`id`,`extension_id`,`inbound_trunk_number`,`extension_number`,`name`,`voicemail_hash`,`customer_id`,`country_code`,`usertoken_id`,`trunks_line_count`,`inbound_phone_numbers`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneExtension value) {
        // With nullif in the SQL, a uid of 0 is stored as NULL rather than 0. A nonzero uid such
        // as 7 is written as given and replaces any row that has uid 7.
        stmt.bindLong(1, value.getUid());
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0. The query reads
        // it back as nonzero equals true.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // id and trunksLineCount are nullable Integers. They bind NULL when absent, so an unknown
        // value is not stored as 0.
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getId());
        }
        if (value.getExtensionId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExtensionId());
        }
        if (value.getInboundTrunkNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInboundTrunkNumber());
        }
        if (value.getExtensionNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExtensionNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getVoicemailHash() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVoicemailHash());
        }
        // customerId and userTokenId are primitives, so they are always bound as numbers and never
        // as NULL.
        stmt.bindLong(9, value.getCustomerId());
        if (value.getCountryCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountryCode());
        }
        stmt.bindLong(11, value.getUserTokenId());
        if (value.getTrunksLineCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getTrunksLineCount());
        }
        final String _tmp_1;
        // The inbound number list is flattened to one string by the shared converter. A null
        // result is stored as NULL.
        _tmp_1 = __converters.fromList(value.getInboundPhoneNumbers());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfPhoneExtension = new EntityDeletionOrUpdateAdapter<PhoneExtension>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `phone_extension` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneExtension value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfPhoneExtension = new EntityDeletionOrUpdateAdapter<PhoneExtension>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation cancel this statement and throw, instead of
        // replacing or ignoring the conflicting row.
        return "UPDATE OR ABORT `phone_extension` SET `uid` = ?,`active` = ?,`id` = ?,`extension_id` = ?,`inbound_trunk_number` = ?,`extension_number` = ?,`name` = ?,`voicemail_hash` = ?,`customer_id` = ?,`country_code` = ?,`usertoken_id` = ?,`trunks_line_count` = ?,`inbound_phone_numbers` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneExtension value) {
        stmt.bindLong(1, value.getUid());
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getId());
        }
        if (value.getExtensionId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExtensionId());
        }
        if (value.getInboundTrunkNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInboundTrunkNumber());
        }
        if (value.getExtensionNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExtensionNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getVoicemailHash() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVoicemailHash());
        }
        stmt.bindLong(9, value.getCustomerId());
        if (value.getCountryCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountryCode());
        }
        stmt.bindLong(11, value.getUserTokenId());
        if (value.getTrunksLineCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getTrunksLineCount());
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromList(value.getInboundPhoneNumbers());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        // The fourteenth parameter is the WHERE uid. If the entity's uid matches no row, nothing
        // is updated and no error is raised.
        stmt.bindLong(14, value.getUid());
      }
    };
  }

  @Override
  public long insertPhoneExtension(PhoneExtension phoneExtension) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replaced row. The write is committed only when
      // setTransactionSuccessful runs; an exception rolls it back in endTransaction.
      long _result = __insertionAdapterOfPhoneExtension.insertAndReturnId(phoneExtension);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePhoneExtension(PhoneExtension phoneExtension) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no stored row has this uid, the delete affects zero rows and the call completes
      // normally.
      __deletionAdapterOfPhoneExtension.handle(phoneExtension);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePhoneExtension(PhoneExtension phoneExtension) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows that handle computes is not returned to the caller.
      __updateAdapterOfPhoneExtension.handle(phoneExtension);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PhoneExtension> getPhoneExtensionByUserInfoUid(long uid) {
    // Rows are selected by the usertoken_id column. The method's uid argument is compared against
    // that column, not against the table's own uid.
    final String _sql = "SELECT `phone_extension`.`uid` AS `uid`, `phone_extension`.`active` AS `active`, `phone_extension`.`id` AS `id`, `phone_extension`.`extension_id` AS `extension_id`, `phone_extension`.`inbound_trunk_number` AS `inbound_trunk_number`, `phone_extension`.`extension_number` AS `extension_number`, `phone_extension`.`name` AS `name`, `phone_extension`.`voicemail_hash` AS `voicemail_hash`, `phone_extension`.`customer_id` AS `customer_id`, `phone_extension`.`country_code` AS `country_code`, `phone_extension`.`usertoken_id` AS `usertoken_id`, `phone_extension`.`trunks_line_count` AS `trunks_line_count`, `phone_extension`.`inbound_phone_numbers` AS `inbound_phone_numbers` FROM phone_extension WHERE usertoken_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is a primitive long, so unlike the string-keyed queries it never binds NULL.
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExtensionId = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_id");
      final int _cursorIndexOfInboundTrunkNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "inbound_trunk_number");
      final int _cursorIndexOfExtensionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_number");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVoicemailHash = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail_hash");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfUserTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "usertoken_id");
      final int _cursorIndexOfTrunksLineCount = CursorUtil.getColumnIndexOrThrow(_cursor, "trunks_line_count");
      final int _cursorIndexOfInboundPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "inbound_phone_numbers");
      final List<PhoneExtension> _result = new ArrayList<PhoneExtension>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhoneExtension _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero stored integer reads back as active, not only 1.
        _tmpActive = _tmp != 0;
        final Integer _tmpId;
        // The column is checked for NULL before getInt, so a stored NULL comes back as a null
        // Integer instead of a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpExtensionId;
        _tmpExtensionId = _cursor.getString(_cursorIndexOfExtensionId);
        final String _tmpInboundTrunkNumber;
        _tmpInboundTrunkNumber = _cursor.getString(_cursorIndexOfInboundTrunkNumber);
        final String _tmpExtensionNumber;
        _tmpExtensionNumber = _cursor.getString(_cursorIndexOfExtensionNumber);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpVoicemailHash;
        _tmpVoicemailHash = _cursor.getString(_cursorIndexOfVoicemailHash);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        final long _tmpUserTokenId;
        _tmpUserTokenId = _cursor.getLong(_cursorIndexOfUserTokenId);
        final Integer _tmpTrunksLineCount;
        if (_cursor.isNull(_cursorIndexOfTrunksLineCount)) {
          _tmpTrunksLineCount = null;
        } else {
          _tmpTrunksLineCount = _cursor.getInt(_cursorIndexOfTrunksLineCount);
        }
        final List<String> _tmpInboundPhoneNumbers;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInboundPhoneNumbers);
        // The stored string is expanded back into a list by the same converter that produced it on
        // write.
        _tmpInboundPhoneNumbers = __converters.toList(_tmp_1);
        // Constructor arguments follow the entity's field order. Adding or reordering a column
        // means changing the insert SQL, both binders and this call together.
        _item = new PhoneExtension(_tmpUid,_tmpActive,_tmpId,_tmpExtensionId,_tmpInboundTrunkNumber,_tmpExtensionNumber,_tmpName,_tmpVoicemailHash,_tmpCustomerId,_tmpCountryCode,_tmpUserTokenId,_tmpTrunksLineCount,_tmpInboundPhoneNumbers);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed first, then the pooled query is returned. Both happen even if mapping
      // a row throws.
      _statement.release();
    }
  }
}
