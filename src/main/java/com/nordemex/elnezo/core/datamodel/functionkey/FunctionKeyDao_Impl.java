/*
 * Stores and reads rows of the function_key table through Room. The constructor builds two
 * reusable helpers on the given RoomDatabase: an insertion adapter that copies each FunctionKey's
 * thirteen fields into the INSERT OR REPLACE placeholders, and a shared DELETE statement. The
 * insert and delete methods each run in a transaction, so a call commits fully or rolls back. Both
 * read methods build a RoomSQLiteQuery, walk the cursor and rebuild a FunctionKey per row,
 * converting the pickable column between SQL integer and Boolean. Every method releases its
 * cursor, query or statement in a finally block.
 */
package com.nordemex.elnezo.core.datamodel.functionkey;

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
 * Implements FunctionKeyDao against the RoomDatabase passed to the constructor; the insertion
 * adapter and delete statement held here are built once and reused on every call.
 */
public final class FunctionKeyDao_Impl implements FunctionKeyDao {
    private final RoomDatabase __db;
    /**
     * Compiles the insert once and binds each entity in turn; its SQL text comes from createQuery
     * and its placeholder values from bind.
     */
    private final EntityInsertionAdapter<FunctionKey> __insertionAdapterOfFunctionKey;
    /**
     * Hands out the compiled DELETE through acquire and takes it back through release, so each
     * acquire has to be paired with a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllFunctionKeys;

    public FunctionKeyDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfFunctionKey = new EntityInsertionAdapter<FunctionKey>(roomDatabase) {

            @Override
            public String createQuery() {
                // OR REPLACE means a new row that conflicts with an existing one on a primary or
                // unique key deletes the old row and is inserted instead of failing. The column
                // order here fixes placeholder positions 1 to 13 used in bind.
                return "INSERT OR REPLACE INTO `function_key` (`function_key_number`,`function_key_type`,`display_name`,`function_code`,`target_name`,`target_id`,`format_display`,`format_plain`,`extension_number`,`targetdestination_id`,`name`,`move_to`,`pickable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FunctionKey functionKey) {
                // Positions must follow the column order in createQuery; the key number is bound
                // directly with no null check, while each string field below binds SQL NULL when
                // its getter returns null.
                statement.bindLong(1, functionKey.getFunctionKeyNumber());
                if (functionKey.getFunctionKeyType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, functionKey.getFunctionKeyType());
                }
                if (functionKey.getDisplayName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, functionKey.getDisplayName());
                }
                if (functionKey.getFunctionCode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, functionKey.getFunctionCode());
                }
                if (functionKey.getTargetName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, functionKey.getTargetName());
                }
                if (functionKey.getTargetId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, functionKey.getTargetId());
                }
                if (functionKey.getFormatDisplay() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, functionKey.getFormatDisplay());
                }
                if (functionKey.getFormatPlain() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, functionKey.getFormatPlain());
                }
                if (functionKey.getExtensionNumber() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, functionKey.getExtensionNumber());
                }
                if (functionKey.getTargetDestinationId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, functionKey.getTargetDestinationId());
                }
                if (functionKey.getName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, functionKey.getName());
                }
                if (functionKey.getMoveTo() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, functionKey.getMoveTo());
                }
                // pickable is stored as 0/1
                Boolean pickAble = functionKey.getPickAble();
                Integer num = null;
                // A null Boolean is kept as SQL NULL rather than 0, so it reads back as null
                // instead of false; true binds 1 and false binds 0.
                if (pickAble == null) {
                    statement.bindNull(13);
                } else {
                    num = pickAble.booleanValue() ? 1 : 0;
                    statement.bindLong(13, num.intValue());
                }
            }
        };
        this.__preparedStmtOfDeleteAllFunctionKeys = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "DELETE FROM function_key";
            }
        };
    }

    @Override
    public List<Long> insertFunctionKeys(List<FunctionKey> list) {
        // The whole list goes in one transaction: if any row throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of this call.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Yields the SQLite row ids in the order of the input list; an empty input list gives
            // an empty id list.
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfFunctionKey.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAllFunctionKeys() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released only after endTransaction
        // in the finally block, so it is returned even when the delete throws.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAllFunctionKeys.acquire();
        this.__db.beginTransaction();
        try {
            // No WHERE clause, so every row goes; the affected-row count is ignored, so an already
            // empty table is not an error.
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllFunctionKeys.release(statement);
        }
    }

    @Override
    public List<FunctionKey> findFunctionKeyByNumber(String number) {
        String moveTo;
        Boolean pickable;
        // The same number is bound to both placeholders, so a row matches when either its
        // format_plain or its extension_number equals it; a row matching on both columns still
        // appears once. Example: "200" returns rows whose format_plain is "200" or whose
        // extension_number is "200".
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `function_key`.`function_key_number` AS `function_key_number`, `function_key`.`function_key_type` AS `function_key_type`, `function_key`.`display_name` AS `display_name`, `function_key`.`function_code` AS `function_code`, `function_key`.`target_name` AS `target_name`, `function_key`.`target_id` AS `target_id`, `function_key`.`format_display` AS `format_display`, `function_key`.`format_plain` AS `format_plain`, `function_key`.`extension_number` AS `extension_number`, `function_key`.`targetdestination_id` AS `targetdestination_id`, `function_key`.`name` AS `name`, `function_key`.`move_to` AS `move_to`, `function_key`.`pickable` AS `pickable` FROM function_key WHERE format_plain = ? OR extension_number = ?", 2);
        // A null number binds SQL NULL to both placeholders, and since "= NULL" is never true in
        // SQL, the result is then an empty list.
        if (number == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, number);
        }
        if (number == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, number);
        }
        this.__db.assertNotSuspendingTransaction();
        // The cursor is read without a cancellation signal and is closed in the finally block,
        // which also returns the pooled query.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Each column index is resolved once before the loop; a missing column throws here
            // instead of producing rows with wrong fields.
            int functionKeyNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "function_key_number");
            int functionKeyTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "function_key_type");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
            int functionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "function_code");
            int targetNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target_name");
            int targetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target_id");
            int formatDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format_display");
            int formatPlainIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format_plain");
            int extensionNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extension_number");
            int targetDestinationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetdestination_id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int moveToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "move_to");
            int pickableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pickable");
            // Capacity is set to the row count; no matching row gives an empty list, never null.
            ArrayList<FunctionKey> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int functionKeyNumber = cursor.getInt(functionKeyNumberIndex);
                String functionKeyType = cursor.getString(functionKeyTypeIndex);
                String displayName = cursor.getString(displayNameIndex);
                String functionCode = cursor.getString(functionCodeIndex);
                String targetName = cursor.getString(targetNameIndex);
                String targetId = cursor.getString(targetIdIndex);
                String formatDisplay = cursor.getString(formatDisplayIndex);
                String formatPlain = cursor.getString(formatPlainIndex);
                String extensionNumber = cursor.getString(extensionNumberIndex);
                String targetDestinationId = cursor.getString(targetDestinationIdIndex);
                String name = cursor.getString(nameIndex);
                String rawMoveTo = cursor.getString(moveToIndex);
                // isNull is checked first so that a NULL column stays null instead of being read
                // as an integer and turned into false.
                Integer pickableValue = cursor.isNull(pickableIndex) ? null : Integer.valueOf(cursor.getInt(pickableIndex));
                if (pickableValue == null) {
                    moveTo = rawMoveTo;
                    pickable = null;
                } else {
                    // Any nonzero value counts as true: stored 1 or 2 gives true, 0 gives false,
                    // NULL gives null; move_to is passed through unchanged in every branch.
                    if (pickableValue.intValue() != 0) {
                        moveTo = rawMoveTo;
                        pickable = true;
                    } else {
                        moveTo = rawMoveTo;
                        pickable = false;
                    }
                }
                // Arguments follow the column order of the SELECT above.
                arrayList.add(new FunctionKey(functionKeyNumber, functionKeyType, displayName, functionCode, targetName, targetId, formatDisplay, formatPlain, extensionNumber, targetDestinationId, name, moveTo, pickable));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<FunctionKey> getAllFunctionKeys() {
        String moveTo;
        Boolean pickable;
        // Uses the same row mapping as findFunctionKeyByNumber, but the query takes 0 arguments
        // and sorts rows by function_key_number ascending.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `function_key`.`function_key_number` AS `function_key_number`, `function_key`.`function_key_type` AS `function_key_type`, `function_key`.`display_name` AS `display_name`, `function_key`.`function_code` AS `function_code`, `function_key`.`target_name` AS `target_name`, `function_key`.`target_id` AS `target_id`, `function_key`.`format_display` AS `format_display`, `function_key`.`format_plain` AS `format_plain`, `function_key`.`extension_number` AS `extension_number`, `function_key`.`targetdestination_id` AS `targetdestination_id`, `function_key`.`name` AS `name`, `function_key`.`move_to` AS `move_to`, `function_key`.`pickable` AS `pickable` FROM function_key ORDER BY function_key_number", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int functionKeyNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "function_key_number");
            int functionKeyTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "function_key_type");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
            int functionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "function_code");
            int targetNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target_name");
            int targetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target_id");
            int formatDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format_display");
            int formatPlainIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format_plain");
            int extensionNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extension_number");
            int targetDestinationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetdestination_id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int moveToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "move_to");
            int pickableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pickable");
            ArrayList<FunctionKey> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int functionKeyNumber = cursor.getInt(functionKeyNumberIndex);
                String functionKeyType = cursor.getString(functionKeyTypeIndex);
                String displayName = cursor.getString(displayNameIndex);
                String functionCode = cursor.getString(functionCodeIndex);
                String targetName = cursor.getString(targetNameIndex);
                String targetId = cursor.getString(targetIdIndex);
                String formatDisplay = cursor.getString(formatDisplayIndex);
                String formatPlain = cursor.getString(formatPlainIndex);
                String extensionNumber = cursor.getString(extensionNumberIndex);
                String targetDestinationId = cursor.getString(targetDestinationIdIndex);
                String name = cursor.getString(nameIndex);
                String rawMoveTo = cursor.getString(moveToIndex);
                // Same pickable rule as the lookup method: NULL to null, nonzero to true, 0 to
                // false.
                Integer pickableValue = cursor.isNull(pickableIndex) ? null : Integer.valueOf(cursor.getInt(pickableIndex));
                if (pickableValue == null) {
                    moveTo = rawMoveTo;
                    pickable = null;
                } else {
                    if (pickableValue.intValue() != 0) {
                        moveTo = rawMoveTo;
                        pickable = true;
                    } else {
                        moveTo = rawMoveTo;
                        pickable = false;
                    }
                }
                arrayList.add(new FunctionKey(functionKeyNumber, functionKeyType, displayName, functionCode, targetName, targetId, formatDisplay, formatPlain, extensionNumber, targetDestinationId, name, moveTo, pickable));
            }
            // Returns rows in key-number order; an empty table gives an empty list.
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
