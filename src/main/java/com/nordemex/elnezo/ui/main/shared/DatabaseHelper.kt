/*
 * Replaces the stored audio conferences with a new list in two places: the repository database, on
 * a background coroutine, and the in-memory list in ConferenceRegistry, right away.
 */
package com.nordemex.elnezo.ui.main.shared

import app.datasource.ElnezoRepository
import app.conference.stream.ConferenceRegistry
import com.nordemex.elnezo.core.datamodel.conference.AudioConference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DatabaseHelper(val dataRepository: ElnezoRepository) {
    private val scope = CoroutineScope(Job() + Dispatchers.Default)

    fun saveConferences(
        data: MutableList<AudioConference>
    ): MutableList<AudioConference> {
        // Delete comes before insert inside one coroutine, but the method returns before either
        // has finished.
        scope.launch {
            // replace the stored Conferences
            dataRepository.database.deleteAllConferences()

            dataRepository.database.insertConferenceAudio(data)
        }

        ConferenceRegistry.audioConferences.apply {
            // clear the Conferences
            clear()
            addAll(data)
        }

        // Returns the same list instance it was given.
        return data
    }
}
