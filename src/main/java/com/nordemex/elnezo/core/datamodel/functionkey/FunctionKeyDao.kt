/*
 * Room DAO for function_keys that offers bulk upsert, clearing the table, an ordered listing and
 * lookup of one key by number.
 */
package com.nordemex.elnezo.core.datamodel.functionkey

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FunctionKeyDao {

    /**
     * Returns one row id per key, and a key whose number already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFunctionKeys(functionKeys: List<FunctionKey>): List<Long>

    @Query("""
      DELETE FROM function_keys
    """)
    fun deleteAllFunctionKeys()

    @Query("""
      SELECT * FROM function_keys
      ORDER BY functionKeyNumber ASC
    """)
    /**
     * Sorted by ascending key number; an empty table gives an empty list.
     */
    fun getAllFunctionKeys(): List<FunctionKey>

    @Query("""
      SELECT * FROM function_keys
      WHERE functionKeyNumber = :number
      LIMIT 1
    """)
    /**
     * LIMIT 1 means the list holds at most one key, and it is empty when none matches.
     */
    fun findFunctionKeyByNumber(number: String): List<FunctionKey>
}
