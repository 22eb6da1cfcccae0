/*
 * Declares Room calls that list, look up by name, replace and clear Module rows.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.module

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ModuleDao {

    @Query("SELECT * FROM Module")
    fun getModules(): List<Module>

    /**
     * Returns a list because moduleName is not unique; the list is empty when nothing matches.
     */
    @Query("SELECT * FROM Module WHERE moduleName = :moduleName")
    fun getModuleByName(moduleName: String): List<Module>

    /**
     * REPLACE overwrites any row with a clashing key, and the returned row ids follow the input
     * order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertModules(modules: List<Module>): List<Long>

    @Query("delete from Module")
    fun deleteModules()
}
