/*
 * Supplies call-through numbers to an offline-capable two-line list: fetchItems returns the
 * repository's LiveData of Resource results, and insertAllInDatabase stores a list locally on the
 * view model's coroutine scope.
 */
package com.nordemex.elnezo.ui.main.settings.gsm.callthrough

import androidx.lifecycle.MutableLiveData
import app.di.network.Resource
import app.datasource.ElnezoRepository
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber
import com.nordemex.elnezo.ui.main.settings.shared.twolineditem.TwoLinedOfflineViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class CallThroughNumberViewModel  @Inject constructor(
        val dataRepository: ElnezoRepository) : TwoLinedOfflineViewModel<CallthroughNumber>() {

    override fun fetchItems(): MutableLiveData<Resource<List<CallthroughNumber>>> {
        return dataRepository.getCallthroughNumbers()
    }

    override fun insertAllInDatabase(list: List<CallthroughNumber>) {
        scope.launch {
            // Delete runs before insert in one coroutine, so the new list is never wiped by its
            // own delete.
            dataRepository.database.deleteCallThroughNumbers()
            dataRepository.database.insertCallThroughNumbers(list)
        }
    }
}
