package com.nordemex.elnezo.ui.main

import app.callforwarding.DataHelper

class UpdateCfProfilesTask(
    private val helper: DataHelper,
    private val profiles: ArrayList<CallForwardingProfile>
) {
    /**
     * Replaces the stored profiles; deleting first keeps stale entries from surviving beside new
     * ones.
     */
    suspend fun run() {
        helper.dataRepository.dao.deleteAllCallForwardingProfiles()
        helper.dataRepository.dao.insertCallForwardingProfiles(profiles)
    }
}
