/*
 * Stores and looks up rows of the phonebook_private table through Room. The constructor prepares
 * an insertion adapter that maps a PhonebookPrivate's five fields into an INSERT OR REPLACE, plus
 * a shared DELETE statement. Inserts and the delete each run inside a transaction that commits or
 * rolls back as a whole, and the lookup turns each matching cursor row back into a
 * PhonebookPrivate. Statements, cursors and queries are released in finally blocks.
 */
package com.nordemex.elnezo.core.datamodel.phonebook;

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

public final class PrivatePhonebookDao_Impl implements PrivatePhonebookDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PhonebookPrivate> __insertionAdapterOfPhonebookPrivate;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllPhonebookEntries;

    public PrivatePhonebookDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Conflicting rows on a primary or unique key are replaced rather than rejected, per the
        // OR REPLACE in createQuery.
        this.__insertionAdapterOfPhonebookPrivate = new EntityInsertionAdapter<PhonebookPrivate>(roomDatabase) {

            @Override
            public void bind(SupportSQLiteStatement statement, PhonebookPrivate phonebookPrivate) {
                // Positions 1 to 5 follow the column list in createQuery; id is bound directly,
                // and each string field binds SQL NULL when null.
                statement.bindLong(1, phonebookPrivate.getId());
                if (phonebookPrivate.getDiscriminator() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, phonebookPrivate.getDiscriminator());
                }
                if (phonebookPrivate.getDisplayName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, phonebookPrivate.getDisplayName());
                }
                if (phonebookPrivate.getDisplayNumber() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, phonebookPrivate.getDisplayNumber());
                }
                if (phonebookPrivate.getExtensionNumber() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, phonebookPrivate.getExtensionNumber());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `phonebook_private` (`id`,`discriminator`,`display_name`,`display_number`,`extension_number`) VALUES (?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteAllPhonebookEntries = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "DELETE FROM phonebook_private";
            }
        };
    }

    @Override
    public List<Long> insertPhonebookEntries(List<PhonebookPrivate> list) {
        // One transaction for the whole list: an exception in any row skips
        // setTransactionSuccessful, so endTransaction rolls back all rows; the returned row ids
        // keep the input order.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfPhonebookPrivate.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAllPhonebookEntries() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released after endTransaction in the finally block,
        // so the shared statement is returned even if the delete fails.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAllPhonebookEntries.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllPhonebookEntries.release(statement);
        }
    }

    @Override
    public List<PhonebookPrivate> getPhonebookEntryByDisplayNumber(String displayNumber) {
        // Exact match on display_number only; extension_number is not searched.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `phonebook_private`.`id` AS `id`, `phonebook_private`.`discriminator` AS `discriminator`, `phonebook_private`.`display_name` AS `display_name`, `phonebook_private`.`display_number` AS `display_number`, `phonebook_private`.`extension_number` AS `extension_number` FROM phonebook_private WHERE display_number = ?", 1);
        // A null argument binds SQL NULL, which never satisfies "= ?", so null returns an empty
        // list.
        if (displayNumber == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, displayNumber);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int discriminatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "discriminator");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
            int displayNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_number");
            int extensionNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extension_number");
            ArrayList<PhonebookPrivate> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Constructor arguments follow the SELECT column order: id, discriminator, display
                // name, display number, extension number.
                arrayList.add(new PhonebookPrivate(cursor.getLong(idIndex), cursor.getString(discriminatorIndex), cursor.getString(displayNameIndex), cursor.getString(displayNumberIndex), cursor.getString(extensionNumberIndex)));
            }
            // Empty when nothing matches, never null.
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
