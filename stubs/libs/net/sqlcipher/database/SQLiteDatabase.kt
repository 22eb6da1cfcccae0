// Stand-in for SQLCipher's SQLiteDatabase (net.zetetic:android-database-sqlcipher), whose native
// library does not load on the JVM that hosts the app here. It hands on to the framework SQLite and
// does not encrypt: a database opened with a key is marked as keyed in its header
// (PRAGMA application_id); as with SQLCipher, a keyed file opens only with a key, a plain one only without.
// ATTACH ... KEY and sqlcipher_export() are carried out on the framework SQLite.
package net.sqlcipher.database

import android.content.Context
import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteDatabase as FrameworkDatabase
import android.database.sqlite.SQLiteStatement as FrameworkStatement

class SQLiteDatabase private constructor(private val db: FrameworkDatabase) {

    var version: Int
        get() = db.version
        set(value) { db.version = value }

    fun close() = db.close()

    fun compileStatement(sql: String): SQLiteStatement =
        SQLiteStatement(db.compileStatement(KEY_CLAUSE.replace(sql, "")))

    fun rawExecSQL(sql: String) {
        val export = EXPORT.find(sql)
        if (export == null) db.execSQL(sql) else export(export.groupValues[1], export.groupValues[2])
    }

    /**
     * sqlcipher_export(target, source): copies every table with its rows, then indexes, triggers and views;
     * what the target holds already (the framework's android_metadata) stays as it is.
     */
    private fun export(target: String, source: String) {
        val existing = mutableSetOf<String>()
        db.rawQuery("SELECT name FROM $target.sqlite_master", null).use { while (it.moveToNext()) existing.add(it.getString(0)) }
        val objects = mutableListOf<Triple<String, String, String>>()
        db.rawQuery("SELECT type, name, sql FROM $source.sqlite_master WHERE sql NOT NULL AND name NOT LIKE 'sqlite_%'", null).use {
            while (it.moveToNext()) if (it.getString(1) !in existing) objects.add(Triple(it.getString(0), it.getString(1), it.getString(2)))
        }
        val tables = objects.filter { it.first == "table" }
        db.beginTransaction()
        try {
            for ((_, name, sql) in tables) {
                db.execSQL(sql)
                db.execSQL("INSERT INTO $target.`$name` SELECT * FROM $source.`$name`")
            }
            val sequence = db.rawQuery("SELECT 1 FROM $source.sqlite_master WHERE name = 'sqlite_sequence'", null).use { it.count > 0 }
            if (sequence) {
                db.execSQL("DELETE FROM $target.sqlite_sequence")
                db.execSQL("INSERT INTO $target.sqlite_sequence SELECT * FROM $source.sqlite_sequence")
            }
            objects.filter { it.first != "table" }.forEach { db.execSQL(it.third) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    class SQLiteStatement internal constructor(private val statement: FrameworkStatement) {
        fun bindString(index: Int, value: String) = statement.bindString(index, value)
        fun execute() = statement.execute()
        fun close() = statement.close()
    }

    companion object {
        const val OPEN_READWRITE = FrameworkDatabase.OPEN_READWRITE

        /** Header mark of a database that was opened with a key. */
        internal const val KEYED = 0x53514c43

        private val KEY_CLAUSE = Regex("""\s+KEY\s+'[^']*'\s*$""", RegexOption.IGNORE_CASE)
        private val EXPORT = Regex("""sqlcipher_export\s*\(\s*'(\w+)'\s*,\s*'(\w+)'\s*\)""", RegexOption.IGNORE_CASE)

        fun getBytes(chars: CharArray): ByteArray = String(chars).toByteArray(Charsets.UTF_8)

        /** The framework SQLite needs no native library of its own. */
        fun loadLibs(context: Context) = Unit

        fun openDatabase(path: String, password: String, factory: FrameworkDatabase.CursorFactory?, flags: Int): SQLiteDatabase =
            openDatabase(path, password.toByteArray(Charsets.UTF_8), factory, flags, null, null)

        /** [hook] (SQLCipher's pre- and post-key hook) has nothing to run here. */
        fun openDatabase(
            path: String, password: ByteArray, factory: FrameworkDatabase.CursorFactory?, flags: Int,
            hook: Any?, errorHandler: DatabaseErrorHandler?
        ): SQLiteDatabase {
            val db = FrameworkDatabase.openDatabase(path, factory, flags, errorHandler)
            try {
                key(password.isNotEmpty(), { sql -> db.compileStatement(sql).use { it.simpleQueryForLong() } }, db::execSQL)
            } catch (e: SQLiteException) {
                db.close()
                throw e
            }
            return SQLiteDatabase(db)
        }

        /**
         * As with SQLCipher, a keyed file opens only with a key and a plain file with content only without
         * one; an empty file opened with a key becomes keyed.
         */
        internal fun key(withKey: Boolean, query: (String) -> Long, exec: (String) -> Unit) {
            // Any non-empty key opens a keyed file, while SQLCipher rejects a wrong key with this
            // same "file is not a database" error. Example: a file keyed with "a" and opened with
            // "b" opens here.
            val keyed = query("PRAGMA application_id") == KEYED.toLong()
            val empty = query("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'") == 0L
            if (keyed != withKey && !(withKey && empty)) throw SQLiteException("file is not a database")
            if (withKey && !keyed) exec("PRAGMA application_id = $KEYED")
        }
    }
}
