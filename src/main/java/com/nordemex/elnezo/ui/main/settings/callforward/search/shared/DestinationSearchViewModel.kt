/*
 * Holds destination search state: the repository, a result list that grows page by page and the
 * chosen destination, which starts out null.
 */
package com.nordemex.elnezo.ui.main.settings.callforward.search.shared

import androidx.lifecycle.MutableLiveData
import app.datasource.ElnezoRepository
import app.callforward.search.destination.DestinationSearchItem
import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.ui.main.shared.BaseViewModel

import javax.inject.Inject

class DestinationSearchViewModel @Inject constructor(val dataRepository: ElnezoRepository) :
    BaseViewModel() {
    /**
     * This is a plain list, not LiveData, so every change needs a manual adapter refresh.
     */
    val searchResults: ArrayList<DestinationSearchItem> = ArrayList<DestinationSearchItem>()
    var selectedDestination = MutableLiveData<Destination?>()

    init {
        selectedDestination.value = null
    }
}
