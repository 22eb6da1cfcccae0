/*
 * Keeps a conference list and rewrites the stored conferences from a given list through the
 * repository's database.
 */
package com.nordemex.elnezo.ui.main.home.conferences

import app.datasource.ElnezoRepository
import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import javax.inject.Inject

class ConferencesViewModel @Inject constructor(
    val dataRepository: ElnezoRepository,
) : BaseViewModel() {


    val items = arrayListOf<ConferencesItem>()

    suspend fun updateConferencesInDatabase(conferences: List<ConferencesItem>) {
        // Runs before the insert, so old rows are cleared before each item's audioConference is
        // saved.
        dataRepository.database.deleteAllConferences()
        dataRepository.database.insertConferenceAudio(conferences.map { it.audioConference })
    }

}
