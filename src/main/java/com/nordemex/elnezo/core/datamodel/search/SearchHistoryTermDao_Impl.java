/*
 * Stores search terms in the search_history_term table, trims the table down to its newest rows
 * and reads them back, all against the one Room database passed to the constructor. Writes go
 * through an insertion adapter or a shared delete statement that are built once and reused, and
 * each write runs in its own transaction. Reads use pooled queries whose cursor and query are
 * released in a finally block. Newness is judged by uid alone: the trimming delete and the history
 * read both treat higher uids as newer.
 */
package com.nordemex.elnezo.core.datamodel.search;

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

public final class SearchHistoryTermDao_Impl implements SearchHistoryTermDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistoryTerm> __insertionAdapterOfSearchHistoryTerm;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldSearchResults;

  public SearchHistoryTermDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds uid and then term. nullif turns a uid of 0 into NULL so the database assigns the key,
    // and OR REPLACE overwrites a row that clashes on a key instead of failing.
    this.__insertionAdapterOfSearchHistoryTerm = new EntityInsertionAdapter<SearchHistoryTerm>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `search_history_term` (`uid`,`term`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryTerm value) {
        stmt.bindLong(1, value.getUid());
        if (value.getTerm() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTerm());
        }
      }
    };
    // Keeps only the newest limit rows. For limit 3 with uids 1 to 5, the subquery yields 5, 4 and
    // 3, so rows 1 and 2 are deleted. A limit of 0 empties the table, and a negative limit means
    // no bound in SQLite, so nothing is deleted.
    this.__preparedStmtOfDeleteOldSearchResults = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_history_term WHERE uid NOT IN (SELECT uid FROM search_history_term ORDER BY uid DESC LIMIT ?)";
        return _query;
      }
    };
  }

  @Override
  public void insertSearch(final SearchHistoryTerm searchHistoryTerm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistoryTerm.insert(searchHistoryTerm);
      // Marks the transaction for commit. If insert throws, this step is skipped and
      // endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOldSearchResults(final int limit) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldSearchResults.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, limit);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldSearchResults.release(_stmt);
    }
  }

  @Override
  public int getNumberOfSearchHistoryTerm(final String term) {
    final String _sql = "SELECT COUNT(uid) FROM search_history_term WHERE term = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null term binds NULL, and term = NULL matches no row in SQL, so the count comes out 0.
    if (term == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, term);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT yields one row even when nothing matches. The fallback to 0 only covers a cursor
      // that has no rows at all.
      if (_cursor.moveToFirst()) {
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

  @Override
  public List<SearchHistoryTerm> getSearchHistory(final int limit) {
    // Returns the newest terms first by descending uid, with at most limit rows.
    final String _sql = "SELECT `search_history_term`.`uid` AS `uid`, `search_history_term`.`term` AS `term` FROM search_history_term ORDER BY uid DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
      final List<SearchHistoryTerm> _result = new ArrayList<SearchHistoryTerm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchHistoryTerm _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpTerm;
        _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
        _item = new SearchHistoryTerm(_tmpUid,_tmpTerm);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
