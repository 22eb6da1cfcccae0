/*
 * Replaces the stored call forwarding profiles with the given list.
 */
package com.nordemex.elnezo.ui.main

import app.callforwarding.DataHelper
import com.nordemex.elnezo.core.datamodel.callforward.Profile

class UpdateCfProfilesTask(
    private val helper: DataHelper,
    private val profiles: ArrayList<Profile>
) {
    suspend fun run() {
        // Deleting before inserting leaves the table holding exactly the passed profiles rather
        // than merging them with old rows.
        helper.dataRepository.database.deleteAllCallForwardingProfiles()
        helper.dataRepository.database.insertCallForwardingProfiles(profiles)
    }
}
