// Stand-in for SQLCipherUtils of CWAC-SafeRoom (not served by the registries here): tells a missing,
// a plain and a keyed database apart through the SQLCipher stand-in in net.sqlcipher.database.
package com.commonsware.cwac.saferoom

import android.content.Context
import android.database.sqlite.SQLiteException
import net.sqlcipher.database.SQLiteDatabase

object SQLCipherUtils {

    enum class State { DOES_NOT_EXIST, UNENCRYPTED, ENCRYPTED }

    @JvmStatic
    fun getDatabaseState(context: Context, dbName: String): State {
        val file = context.getDatabasePath(dbName)
        if (!file.exists()) return State.DOES_NOT_EXIST
        SQLiteDatabase.loadLibs(context)
        return try {
            SQLiteDatabase.openDatabase(file.absolutePath, "", null, SQLiteDatabase.OPEN_READWRITE).close()
            State.UNENCRYPTED
        } catch (e: SQLiteException) {
            State.ENCRYPTED
        }
    }
}
