/*
 * Keeps module rows (id, module_name, usertoken_id) in the module table through Room. Rows are
 * inserted in batches, wiped all at once, and listed in full or filtered by name. The constructor
 * builds an insert adapter and a shared DELETE statement over the given database, and the methods
 * reuse them. Writes each run in their own transaction, and reads release their cursor and pooled
 * query in finally. Calling deleteModules and then insertModules uses two separate transactions,
 * so a read between the two calls sees an empty table.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.module;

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

public final class ModuleDao_Impl implements ModuleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Module> __insertionAdapterOfModule;

  private final SharedSQLiteStatement __preparedStmtOfDeleteModules;

  public ModuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // An id of 0 is bound as NULL so the database assigns it, and OR REPLACE overwrites a row that
    // clashes on a key. usertoken_id is bound as a plain long with no null case.
    this.__insertionAdapterOfModule = new EntityInsertionAdapter<Module>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `module` (`id`,`module_name`,`usertoken_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Module value) {
        stmt.bindLong(1, value.getId());
        if (value.getModuleName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getModuleName());
        }
        stmt.bindLong(3, value.getUserTokenId());
      }
    };
    this.__preparedStmtOfDeleteModules = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM module";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction and returns the row ids in list order. If any row
   * throws, none of the list is kept. An empty list inserts nothing and returns an empty list.
   */
  @Override
  public List<Long> insertModules(final List<Module> module) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfModule.insertAndReturnIdsList(module);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteModules() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteModules.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteModules.release(_stmt);
    }
  }

  @Override
  public List<Module> getModules() {
    // The query takes no arguments, hence an argument count of zero. Rows come back in no
    // guaranteed order, since there is no ORDER BY.
    final String _sql = "SELECT `module`.`id` AS `id`, `module`.`module_name` AS `module_name`, `module`.`usertoken_id` AS `usertoken_id` FROM module";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "module_name");
      final int _cursorIndexOfUserTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "usertoken_id");
      final List<Module> _result = new ArrayList<Module>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Module _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        final long _tmpUserTokenId;
        _tmpUserTokenId = _cursor.getLong(_cursorIndexOfUserTokenId);
        _item = new Module(_tmpId,_tmpModuleName,_tmpUserTokenId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Module> getModuleByName(final String moduleName) {
    final String _sql = "SELECT `module`.`id` AS `id`, `module`.`module_name` AS `module_name`, `module`.`usertoken_id` AS `usertoken_id` FROM module WHERE module_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, which module_name = NULL never matches, so null yields an empty
    // list. All rows that share the name are returned.
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "module_name");
      final int _cursorIndexOfUserTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "usertoken_id");
      final List<Module> _result = new ArrayList<Module>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Module _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        final long _tmpUserTokenId;
        _tmpUserTokenId = _cursor.getLong(_cursorIndexOfUserTokenId);
        _item = new Module(_tmpId,_tmpModuleName,_tmpUserTokenId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
