/*
 * Profile storage contract: bulk insert, lookup by id or active state, full listing and clearing.
 */
package com.nordemex.elnezo.core.datamodel.callforward

interface ProfileDao {

    fun insertProfiles(profiles: List<Profile>): List<Long>

    fun getActiveProfile(): Profile?

    fun getProfile(id: String): Profile?

    fun getAllProfiles(): List<Profile>

    fun deleteAllProfiles()
}
