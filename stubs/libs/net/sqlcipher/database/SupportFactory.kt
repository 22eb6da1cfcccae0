// Stand-in for SQLCipher's SupportFactory (see SQLiteDatabase here): Room's open helper on the
// framework SQLite, keying the database as SQLiteDatabase.key does when it opens with a passphrase. No encryption.
package net.sqlcipher.database

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

/**
 * Keeps the passphrase for every open, while SQLCipher's SupportFactory by default zeroes the
 * array once the database is first opened.
 */
class SupportFactory(private val passphrase: ByteArray) : SupportSQLiteOpenHelper.Factory {

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val callback = configuration.callback
        val keyed = object : SupportSQLiteOpenHelper.Callback(callback.version) {
            override fun onConfigure(db: SupportSQLiteDatabase) {
                SQLiteDatabase.key(passphrase.isNotEmpty(), { sql -> db.compileStatement(sql).use { it.simpleQueryForLong() } }, db::execSQL)
                callback.onConfigure(db)
            }
            override fun onCreate(db: SupportSQLiteDatabase) = callback.onCreate(db)
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
                callback.onUpgrade(db, oldVersion, newVersion)
            override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
                callback.onDowngrade(db, oldVersion, newVersion)
            override fun onCorruption(db: SupportSQLiteDatabase) = callback.onCorruption(db)
            override fun onOpen(db: SupportSQLiteDatabase) = callback.onOpen(db)
        }
        return FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(keyed)
                .build()
        )
    }
}
